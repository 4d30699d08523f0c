/*
 * Base class that connects a game's main activity to a platform SDK. The activity calls onCreate
 * first; it takes the activity's context and data objects, builds the ONotify used for every
 * callback to the game, and starts initialization. Public entry points parse string or JSON input
 * into OData and, after checkInit, hand off to the sdk* hooks that subclasses implement.
 * Subclasses report results back through onInitFinishCommon, onLoginCommon and onLogoutCommon,
 * which set initState and loginState; those states then gate later calls and most lifecycle
 * forwarding. doAnyFunction lets a caller run any public method that takes one String, by name,
 * and wraps the outcome in a result object.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;
import com.quanetra.plugin.nativeutils.OLocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK对接类的基类，全平台对接都会用到的需要在派生类实现的通用函数
 * 函数名带sdk前缀的函数由派生类实现
 */

abstract public class BaseBonjour {
    /**
     * Both fields are set from the same context in onCreate and again in initSDK; the cast
     * requires that context to be an Activity.
     */
    protected Activity appActivity;
    protected Context appContext;
    //渠道对接的主Activity
    protected BaseMainActivity oceanActivity;
    //平台参数，由OceanActivity传递进
    public OData.BaseData platformData = new OData.BaseData();
    //渠道配置信息，由OceanActivity传递进
    public OData.BaseData cpConfigData = new OData.BaseData();
    //游戏服务器通知
    protected ONotify notify;
    //上报后台的接口数据
    public static OData.ItemListData itemListData = new OData.ItemListData();
    //用户信息
    public OData.UserInfoData userInfo = new OData.UserInfoData();
    public static boolean isInit = false;
    protected int initState = 0;//SDK初始化状态 0表示未初始化，1表示已经初始化但是在初始化进行中，2表示初始化完成
    /**
     * Set to 1 by onLoginCommon(true), and back to 0 by a failed login or a successful logout;
     * read through loginState().
     */
    protected int loginState = 0;
    /**
     * Static, so every instance shares one double-press window; a timer thread in exitBy2Click
     * sets it back to false.
     */
    private static Boolean isExit = false;

    /**
     * Activity onCreate消息需要调到渠道SDK层的onCreate函数
     *
     * @param appContext 为BMainActivity的上下文
     */
    public void onCreate(Context appContext, BaseMainActivity activity) {
        this.oceanActivity = activity;
        this.appContext = appContext;
        appActivity = (Activity) this.appContext;
        // These are the activity's own objects, assigned by reference, replacing the defaults
        // created at field initialization, so changes made on either side are seen by both.
        this.platformData = activity.mPlatformData;
        this.cpConfigData = activity.mCpConfigData;
        // Must come before initSDK: at state 2 initSDK calls notify.init(), and showLogin reports
        // failures through notify.
        notify = new ONotify(this);
        initSDK(appContext);
        // Handles the launching intent in case the app was opened from a notification.
        checkNotification(appActivity);
    }

    /**
     * Can be called repeatedly: state 0 starts sdkInit and moves to 1, state 1 does nothing while
     * startup is pending, and state 2 only re-runs notify.init().
     */
    public void initSDK(Context appContext){
        this.appContext = appContext;
        appActivity = (Activity) appContext;
        if (initState == 0) {
            //初始化SDK
            OLog.d("init SDK in Bonjour");

            // Set before sdkInit, so a synchronous onInitFinishCommon inside sdkInit can move the
            // state to 2 or 0 without it being overwritten afterwards.
            initState = 1;
            sdkInit();
        }
        else if (initState == 2){
            //SDK界面消息初始化完成的情况下
            notify.init();
        }
    }

    /**
     * 显示登录界面
     */
    public void showLogin() {
        // checkInit may start initialization itself; if startup is still pending or has failed,
        // the game still gets a login-cancel callback rather than no answer.
        if (checkInit()) {
            sdkLogin();
        }else{
            //如果到这里了，还是没有初始化成功
            notify.loginCancel();
        }
    }

    /**
     * Unlike showLogin, this call and the other gated calls do nothing, with no callback, when the
     * SDK is not initialized.
     */
    public void showSwitchAccount() {
        if (checkInit()) {
            sdkSwitchAccount();
        }
    }

    public void showLogout() {
        if (checkInit()) {
            sdkLogout();
        }
    }

    public int loginState() {
        return loginState;
    }

    /**
     * Not gated on initialization, so sdkExit is reached even if the SDK never finished starting.
     */
    public void showExit() {
        sdkExit();
    }

    /**
     * 显示个人中心界面
     * no param, no return
     */
    public void showPersonCenter() {
        if (checkInit()) {
            sdkShowPersonCenter();
        }
    }

    /**
     * 隐藏个人中心界面
     * no param, no return
     */
    public void hidePersonCenter() {
        if (checkInit()) {
            sdkHidePersonCenter();
        }
    }

    /**
     * 显示悬浮菜单
     */
    public void showToolBar() {
        if (checkInit()) {
            sdkShowToolBar();
        }
    }

    /**
     * 隐藏悬浮菜单
     */
    public void hideToolBar() {
        if (checkInit()) {
            sdkHideToolBar();
        }
    }

    /**
     * 将游客账号绑定到平台账号上
     */
    public void upgradeGuest() {
        if (checkInit()) {
            sdkUpgradeGuest();
        }
    }

    /**
     * 游戏内支付
     */
    public String showPay(String payInfo) {
        // payInfo is parsed only after the init check passes; the return value is always the empty
        // string, which doAnyFunction passes back as extra.
        if (checkInit()) {
            OData.PayInfoData data = new OData.PayInfoData();
            data.StringToData(payInfo);
            sdkPay(data);
        }
        return "";
    }

    /**
     * 完成游戏内发货
     */
    public void finishTransaction(String payInfo) {
        if (checkInit()) {
            OData.PayInfoData data = new OData.PayInfoData();
            data.StringToData(payInfo);
            sdkFinishTransaction(data);
        }
    }

    public void showShare(String info) {
        if (checkInit()) {
            OData.BaseData data = new OData.BaseData();
            data.StringToData(info);
            sdkShare(data);
        }
    }

    public void shareWX(String info){
        if(!checkInit())
            return;
        Class<?> activityClass = null;
        // Starts the activity found by class name with the raw info string under the shareInfo
        // extra; NEW_TASK is set because the start goes through appContext.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        try {
            activityClass = Class.forName("user.package.name.WXEntryActivity");
            intent.setClass(appContext, activityClass);
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareInfo", info);
        appContext.startActivity(intent);
    }

    /**
     * 显示邀请页面
     */
    public void showInvite(String info){
        if(!checkInit())
            return;
        OData.BaseData data = new OData.BaseData();
        data.StringToData(info);
        sdkInvite(data);
    }

    /**
     * 上传玩家信息
     */
    public void sendPlayerInfo(String player_info) {
        if (!checkInit())
            return;
        sdkSendPlayerInfo(player_info);
    }

    /**
     * 存储用户信息
     */
    public void setUserData(String param){
        // Parse exceptions are logged and swallowed; this differs from addUserData only in the
        // boolean passed to StringToData.
        try {
            userInfo.StringToData(param, true);
        }
        catch (Exception e){
            OLog.e("Exception SetPlayerInfo:"+e.getMessage());
        }
    }

    /**
     * 添加用户信息
     */
    public void addUserData(String param){
        try {
            userInfo.StringToData(param, false);
        }
        catch (Exception e){
            OLog.e("Exception SetPlayerInfo:"+e.getMessage());
        }
    }

    /**
     * 获取用户信息
     */
    public String getUserData(){
        return userInfo.DataToString();
    }

    /**
     * 获取平台信息
     */
    public String getPlatformData(){
        return platformData.DataToString();
    }

    /**
     * 记录登录token，手机不需要链接服务器验证
     */
    public void recordToken(String userID, String token){
        // Stored under the user_id and user_token keys, which are cleared with the rest of
        // userInfo by onLogoutCommon(true).
        userInfo.SetData("user_id", userID);
        userInfo.SetData("user_token", token);
    }

    /**
     * 记录并发送登录token，手机不需要链接服务器验证
     */
    public void recordAndSendToken(String userID, String token){
        // Records first, so the values are already in userInfo when notify.sendToken runs.
        recordToken(userID, token);
        notify.sendToken();
    }

    public void recordAndSendToken(String userID, String token, String extra){
        OLog.e("recordAndSendToken" + userID);
        recordToken(userID, token);
        notify.sendToken(extra);
    }

    /**
     * 记录用户游客标记
     * @param isGuest 如果为true，则表示用户为游客
     */
    public void recordIsGuest(boolean isGuest) {
        // Stored as the string "1" or "0", not as a boolean.
        userInfo.SetData("is_guest_account", isGuest ? "1" : "0");
    }

    /**
     * 执行通用函数，通过反射调用同名函数
     * 入参都是json字符串；所有的返回值都是任何内容的字符串
     *
     * @param fun_name 为调用的函数名
     * @param fun_param 为输入的参数，json字符串
     * @return 返回是否成功的标志
     */
    public String doAnyFunction(String fun_name, String fun_param) {
        // If the parameter parses to a non-empty map that contains extra_function_value, only that
        // inner value is passed on; otherwise the original string is passed unchanged. Example:
        // {"extra_function_value":"abc"} makes the target receive abc.
        OData.BaseData input_param = new OData.BaseData();
        input_param.StringToData(fun_param);
        if (!input_param.isEmpty()) {
            if (input_param.m_attMap.containsKey("extra_function_value")) {
                //提取真实的参数
                fun_param = input_param.GetData("extra_function_value");
            }
        }
        OData.BaseData common_ret = new OData.BaseData();//返回的是一个bool值和一个额外的字符串组成的参数json
        //Bonjour实体中找到对应的函数，反射调用
        String extra_ret = "";
        boolean result = true;
        Method call_method = null;
        try {
            // getMethod finds only public methods, including inherited ones, with exactly one
            // String parameter, so protected methods and hooks that take OData cannot be reached
            // this way.
            call_method = getClass().getMethod(fun_name, String.class);
        } catch (NoSuchMethodException nse) {
            nse.printStackTrace();
        }
        if (call_method != null) {
            try {
                // A void method leaves extra as the empty string; any other method's String result
                // becomes extra.
                if (call_method.getReturnType().equals(void.class))
                    call_method.invoke(this, fun_param);
                else {
                    extra_ret = (String) call_method.invoke(this, fun_param);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }

        // Example: a successful call to getUserData gives common_result true with extra set to the
        // serialized userInfo; an unknown name gives false with an empty extra.
        common_ret.SetBool("common_result", result);
        common_ret.SetData("extra", extra_ret);
        return common_ret.DataToString();
    }

    /**
     * 按2次退出
     *
     * @return 是否退出成功
     */
    protected boolean exitBy2Click() {
        // The first press sets the flag, shows a toast and returns false; a second press before
        // the 1500 ms timer clears the flag returns true. Presses at 0 ms and 900 ms exit; presses
        // at 0 ms and 2000 ms both return false.
        Boolean ret = false;
        if (isExit == false) {
            isExit = true; // 准备退出
            OLog.i("准备退出");
            Toast.makeText(appContext, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    //任务后处理
                    isExit = false; // 取消退出
                    OLog.i("取消退出");
                }
            };
            // Each first press creates a new Timer, whose thread runs the reset.
            Timer timer = new Timer();
            timer.schedule(task, 1500); // 延时1500ms后执行，1.5s内再次执行
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    //通用初始化函数，返回成功的回调调用这个函数
    protected void onInitFinishCommon(boolean bResult) {
        // The activity is told before initState changes, so during onSdkInitFinish isInited()
        // still reports the previous state.
        oceanActivity.onSdkInitFinish(bResult);
        if (bResult == true) {
            initState = 2;//初始化成功，标记为完成
        } else {
            // Resetting to 0 lets the next checkInit or initSDK call run sdkInit again.
            initState = 0;//初始化失败，初始化状态为0
        }
    }

    /**
     * Returns true only at state 2. At state 0 it starts initialization and succeeds only if
     * sdkInit finished synchronously with success; at state 1 it returns false without starting
     * again.
     */
    protected boolean checkInit() {
        if (isInited()) {
            return true;
        } else if (this.initState == 0) {
            initSDK(appContext);
            return isInited();
        } else {
            return false;
        }
    }

    protected boolean isInited() {
        return (initState == 2);
    }

    protected void onLoginCommon(boolean bResult) {
        if (bResult == true) {
            this.loginState = 1;
        } else {
            this.loginState = 0;
        }
    }

    /**
     * A failed logout leaves loginState and userInfo unchanged.
     */
    protected void onLogoutCommon(boolean ret) {
        if (ret == true) {
            this.loginState = 0;
            userInfo.Clear();
        }
    }

    /*************************************************************************************
     * SDK相关接口，必须在渠道工程的派生类中实现
     * **********************************************************************************/
    /**
     * 渠道SDK初始化，在调用initSDK的时候可以回调
     */
    public abstract void sdkInit();

    /**
     * 渠道渠道登录
     */
    public abstract void sdkLogin();

    public abstract void sdkSwitchAccount();

    /**
     * 渠道渠道登出
     */
    public abstract void sdkLogout();

    protected abstract void sdkExit();

    /**
     * 显示/隐藏个人中心/浮动按钮
     */
    public abstract void sdkShowPersonCenter();

    public abstract void sdkHidePersonCenter();

    public abstract void sdkShowToolBar();

    public abstract void sdkHideToolBar();

    public abstract void sdkUpgradeGuest();

    /**
     * 获取游戏内物品表
     */
    public abstract void getProductsInfo();

    /**
     * This default is empty, as are sdkPay and sdkFinishTransaction below, so these features do
     * nothing unless a subclass overrides them.
     */
    public void getProductsInfoWithInput(String input){
    }

    /**
     * 渠道支付
     */
    protected void sdkPay(OData.PayInfoData payInfoData) {
    }

    /***
     * 渠道完成游戏内发货
     */
    protected void sdkFinishTransaction(OData.PayInfoData payInfoData) {
    }

    public abstract void sdkShare(OData.BaseData data);

    public abstract void sdkInvite(OData.BaseData data);

    public abstract void sdkSendPlayerInfo(String player_info);

    public abstract void sdkOnStart();

    public abstract void sdkOnRestart();

    public abstract void sdkOnResume();

    public abstract void sdkOnPause();

    public abstract void sdkOnStop();

    public abstract void sdkOnNewIntent(Intent intent);

    public abstract void sdkOnActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void sdkOnRequestPermissionsResult(Activity actv, int requestCode, String[] permissions, int[] grantResults);

    public abstract void sdkOnDestroy();

    /**
     * onStart and onRestart are forwarded in any init state, unlike resume, pause, stop, destroy
     * and new-intent.
     */
    public void onStart() {
        sdkOnStart();
    }

    public void onRestart() {
        sdkOnRestart();
    }

    public void onResume() {
        // The foreground flag is updated whether or not the SDK is initialized.
        ForegroundRecorder.isForeground= true;
        if (isInited()) {
            sdkOnResume();
        }
    }

    public void onPause() {
        ForegroundRecorder.isForeground= false;
        if (isInited()) {
            sdkOnPause();
        }
    }

    public void onNewIntent(Intent intent) {
        if (isInited()) {
            sdkOnNewIntent(intent);
        }
        // Notification extras in a new intent are checked even when the SDK is not initialized.
        checkNotification(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OLog.e("onActivityResult,"+requestCode+","+resultCode+","+(data == null ? "null" : data.toString()));
        // The image picker gets each result first, then the subclass; both are called for every
        // request code.
        imagePicker.onActivityResult(activity, requestCode, resultCode, data);
        sdkOnActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity actv, int requestCode, String[] permissions, int[] grantResults){
        // Here the subclass runs before the image picker, the reverse of the order in
        // onActivityResult.
        sdkOnRequestPermissionsResult(actv, requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(actv, requestCode, permissions, grantResults);
    }

    public void onStop() {
        if (isInited()) {
            sdkOnStop();
        }
    }

    public void onDestroy() {
        if (isInited()) {
            sdkOnDestroy();
        }
    }

    /**
     * Acts only when the APP_ACTIVATED_BY_NOTIFICATOIN extra is true and NOTIFICATION_USER_INFO is
     * a non-empty string; a null intent or missing extras are ignored.
     */
    private void checkNotification(Intent intent){
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boolean activated_by_notificaton = bundle.getBoolean("APP_ACTIVATED_BY_NOTIFICATOIN", false);
                if (activated_by_notificaton) {
                    String notification_info = bundle.getString("NOTIFICATION_USER_INFO");
                    if (notification_info != null && !notification_info.isEmpty())
                        notify.activateByNotification(notification_info);
                }
            }
        }
    }

    private void checkNotification(Activity activity){
        if (activity != null)
            checkNotification(activity.getIntent());
    }


    /**
     * One picker per instance; the activity-result and permission callbacks forwarded above
     * complete its pending requests.
     */
    private ImagePicker imagePicker = new ImagePicker();

    /*
    选择图片，需要调用ImagePicker类型
    options内容主要包括以下几项
    image_res_width=-1,//图片保存宽度
    image_res_height=-1,//图片保存高度
    image_aspect_ratio_x=-1,//图片裁剪的固定宽高比，不都大于0的话表示不固定
    image_aspect_ratio_y=-1,
    image_file_path="",//图片保存路径，非空时其扩展名决定保存格式
    image_file_format="png",//保存的图片格式，支持png, jpg, jpeg，其余按png处理，大小写不敏感
    宽高都小于0且不固定宽高比时，不生成新图片
    * */
    public void pickImage(String options_str) {
        final OData.BaseData options_data = new OData.BaseData();
        options_data.StringToData(options_str);
        // Options that are missing default to -1, which means not set.
        final int width = options_data.GetInt("image_res_width", -1);
        final int height = options_data.GetInt("image_res_height", -1);
        final int ratio_x = options_data.GetInt("image_aspect_ratio_x", -1);
        final int ratio_y = options_data.GetInt("image_aspect_ratio_y", -1);
        final String format = options_data.GetData("image_file_format").toLowerCase();
        final String output_uri = options_data.GetData("image_file_path");
        // A non-empty output path overrides image_file_format with the text after its last dot, so
        // /x/out.jpg gives jpg; a path with no dot yields the whole path, which then falls back to
        // PNG.
        final String final_format = (output_uri == null || output_uri.isEmpty() ? format : output_uri.substring(output_uri.lastIndexOf(".") + 1));
        imagePicker.startChooser(appActivity, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri imageUri) {

            }

            @Override
            public void onCropImage(Uri imageUri) {
                // On success the game receives the path of the cropped image's Uri.
                notify.pickImage(true, imageUri.getPath(), null);
            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                builder.setMultiTouchEnabled(false)//是否允许多指缩放
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE);
                // Crops to a fixed ratio only when both parts are positive, for example 16 and 9;
                // otherwise the builder is put into no-crop mode.
                boolean do_ratio = (ratio_x > 0 && ratio_y > 0);
                if (do_ratio)
                    builder.setAspectRatio(ratio_x, ratio_y);
                builder.setNoCropMode(!do_ratio);
                // No new image is generated when width and height are both negative and no ratio
                // is set, for example -1, -1. A width of 512 with a height of -1 still generates
                // one, requesting 512 by -1.
                final boolean no_compress_image = (width < 0 && height < 0 && !do_ratio);
                builder.setNoGenerateImageImage(no_compress_image);
                if (!no_compress_image) {
                    builder.setRequestedSize(width, height);
                    // The format of the generated image; unknown formats fall back to PNG.
                    if ("png".equals(final_format))
                        builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                    else if ("jpg".equals(final_format) || "jpeg".equals(final_format))
                        builder.setOutputCompressFormat(Bitmap.CompressFormat.JPEG);
                    else
                        builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                }
                // With no path given, the builder's output location is left as it is.
                if (output_uri != null && !output_uri.isEmpty())
                    builder.setOutputUri(Uri.parse(output_uri));
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                notify.pickImage(false, null, null);
            }

            @Override
            public void onUserCancel() {
                notify.pickImage(false, null, null);
            }
        });
    }

    public void getLocation(){
        // A new manager is made for each call; the listener forwards the result to notify,
        // including failures.
        OLocationManager location_manager = new OLocationManager(appActivity);
        location_manager.requestLocation(new OLocationManager.UpdateLocationListener() {
            @Override
            public void onGetLocation(boolean success, String country, String province, float latitude, float longitude) {
                notify.getLocation(success, country, province, latitude, longitude);
            }
        });
    }

}
