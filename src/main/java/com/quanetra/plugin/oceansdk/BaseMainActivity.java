/*
 * Hosts the Unity player and connects it to a platform SDK object held in mBonjour. onCreate reads
 * CPSettings.txt into mPlatformData and chooses one block of cpconfig.txt for mCpConfigData: "dev"
 * for debuggable builds, otherwise the block for the channel_id, falling back to "default". That
 * block controls crash reporting, the key-event URL and the startup splash. The public Call*
 * methods and the lifecycle overrides mostly just forward to mBonjour. mBonjour starts as null, so
 * a subclass must call setupBonjour before onStart runs.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.quanetra.plugin.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMainActivity extends UnityPlayerActivity {
    /**
     * Replaced in onCreate by the sdk_name value from CPSettings.txt.
     */
    public static String mSdkName = "Default";
    /**
     * Set to this activity at the start of onCreate; used as the context by the SDK calls, logging
     * and device lookups.
     */
    public static Context mActivityContext;
    /**
     * Null until setupBonjour runs; almost every Call* method and lifecycle override dereferences
     * it without a check.
     */
    protected BaseBonjour mBonjour = null;

    private ImageView mViewSplash = null;
    /**
     * Name of a drawable resource, looked up by name in SetSplashState; it changes only when
     * SetSplashImg gets a non-empty name.
     */
    private String mImgSplash = "flow";

    /**
     * When true, onSdkInitFinish hides the splash; onCreate sets it to false when no splash is
     * configured or when the config disables hiding by the SDK.
     */
    protected boolean mCloseSplashBySdk = true;
    /**
     * Set only in onCreate, when use_bugly is 1; CallSendException checks it.
     */
    protected boolean mIsBuglyOn = false;

    /**
     * Replaced with a new instance in onCreate, then filled from CPSettings.txt and the device
     * fields.
     */
    public OData.BaseData mPlatformData = new OData.BaseData();
    public OData.BaseData mCpConfigData = new OData.BaseData();

    private final static int FULL_SCREEN_MSG = 10;
    private final static long TIME_BEFORE_HIDE_UI = 2000;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, so setFullscreen
     * runs there; every message other than FULL_SCREEN_MSG is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == FULL_SCREEN_MSG) setFullscreen();
        }
    };

    public void CallInitSDK() {
        OLog.i("call initSDK");
        // setupBonjour already calls initSDK once, so each call here starts the SDK init again
        // with the stored context.
        mBonjour.initSDK(mActivityContext);
    }

    public void CallLogin() {
        OLog.i("call login");
        mBonjour.showLogin();
    }

    public void CallLogout() {
        OLog.i("call logout:");
        mBonjour.showLogout();
    }

    public void CallSwitchAccount() {
        OLog.i("CallSwitchAccount");
        mBonjour.showSwitchAccount();
    }

    public void CallPayItem(String itemInfo) {
        OLog.i("Call pay:" + itemInfo);
        mBonjour.showPay(itemInfo);
    }

    public void CallFinishTransaction(String productId) {
        mBonjour.finishTransaction(productId);
    }

    public void CallToolBar() {
        mBonjour.showToolBar();
    }

    public void CallUpgradeGuest() {
        mBonjour.upgradeGuest();
    }

    public void CallHideToolBar() {
        mBonjour.hideToolBar();
    }

    public void CallPersonCenter() {
        mBonjour.showPersonCenter();
    }

    public void CallHidePersonCenter() {
        mBonjour.hidePersonCenter();
    }

    public void CallShare(String shareInfo) {
        mBonjour.showShare(shareInfo);
    }

    public void CallSetUserData(String msg) {
        mBonjour.setUserData(msg);
    }

    public void CallAddUserData(String msg) {
        mBonjour.addUserData(msg);
    }

    public void CallSendPlayerInfo(String jsonInfo) {
        mBonjour.sendPlayerInfo(jsonInfo);
    }

    public void CallExitGame() {
        mBonjour.showExit();
    }

    public void CallDestory() {
        mBonjour.onDestroy();
    }

    public int CallLoginState() {
        return mBonjour.loginState();
    }

    public String CallGetUserData() {
        return mBonjour.getUserData();
    }

    public String CallGetUserDataByKey(String queryKey) {
        // Reads the bonjour's userInfo field directly instead of going through a method.
        return mBonjour.userInfo.GetData(queryKey);
    }

    public String CallPlatformData() {
        return mBonjour.getPlatformData();
    }

    public void CallGetProductsInfo() {
        mBonjour.getProductsInfo();
    }

    public void CallGetProductsInfoWithInput(String productsList) {
        mBonjour.getProductsInfoWithInput(productsList);
    }

    protected void CallLogKeyEvent(String logEvent) {
        OUtil.logKeyEvent(mActivityContext, logEvent, mPlatformData);
    }

    public void CallSetSplashState(final boolean state) {
        // SetSplashState creates an ImageView on the calling thread, so the whole call is moved to
        // the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                SetSplashState(state);
            }
        });
    }

    public void CallSendException(String msg) {
        // If crash reporting was never initialized, the message is dropped without any report.
        if (mIsBuglyOn) {
            CrashReport.postCatchedException(new Throwable(msg));
        }
    }

    public void CallPickImage(String maxWHJson) {
        mBonjour.pickImage(maxWHJson);
    }

    public void CallGetLocation() {
        mBonjour.getLocation();
    }

    /**
     * The order is store, then onCreate, then initSDK, so the SDK object has the activity before
     * init starts.
     */
    protected void setupBonjour(BaseBonjour bonjour) {
        mBonjour = bonjour;
        mBonjour.onCreate(mActivityContext, this);
        mBonjour.initSDK(mActivityContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first because the later steps in this method all use it as their context.
        mActivityContext = this;
        //init Log Tag
        boolean isDebugable = OUtil.isApkDebugable(mActivityContext);
        // Debuggable builds log everything; other builds log errors only.
        OLog.curLogLevel = isDebugable ? Log.VERBOSE : Log.ERROR;
        OLog.i("Apk isDebugable :" + isDebugable);
        OLog.d("BaseMainActivity onCreate");

        String strData = OUtil.getFromAssets(this, "CPSettings.txt");
        mPlatformData = new OData.BaseData();
        // Empty content leaves mPlatformData empty, so every later GetData on it finds no value.
        if (strData.length() > 0) {
            mPlatformData.StringToData(strData);
        }

        strData = OUtil.getFromAssets(this, "bundles/android/config/cpconfig.txt");
        JSONObject jsonConfig = new JSONObject();
        // Null, empty or malformed content leaves jsonConfig as an empty object, so each block
        // lookup below returns null.
        if (strData != null && strData.length() > 0) {
            try {
                jsonConfig = new JSONObject(strData);
            } catch (JSONException ex) {
                OLog.e(ex.toString());
            }
        }

        String channelId = mPlatformData.GetData("channel_id");

        JSONObject jsonVal;
        // For example, a release build with channel_id "abc" uses the "abc" block; if that key is
        // missing or is not an object, the "default" block is used instead.
        if (isDebugable){
            jsonVal = jsonConfig.optJSONObject("dev");
        }else{
            jsonVal = jsonConfig.optJSONObject(channelId);
        }
        if (jsonVal == null)jsonVal = jsonConfig.optJSONObject("default");

        if (jsonVal != null) {
            // The chosen block is stored through its JSON string form; when no block is found,
            // mCpConfigData stays empty.
            mCpConfigData.StringToData(jsonVal.toString());
        }

        int buglyOn = mCpConfigData.GetInt("use_bugly");
        // Only the exact value 1 turns crash reporting on.
        if (buglyOn == 1) {
            String buglyKey = mCpConfigData.GetData("bugly_key");
            CrashReport.initCrashReport(mActivityContext, buglyKey, isDebugable);//检测异常
            mIsBuglyOn = true;
        }

        // The URL is set before the start_up event below is logged.
        OUtil.keyEventUrl = mCpConfigData.GetData(OConst.AttName.REPORT_KEY_EVENT_URL);
        OUtil.logKeyEvent(this, "start_up", mPlatformData);

        mSdkName = mPlatformData.GetData("sdk_name");
        // Device IDs are added after sdk_name has been read, and they sit in the same data set.
        fillDeviceInfo(mPlatformData);
        int splashFlag = mCpConfigData.GetInt("use_start_splash");
        // Example: use_start_splash 1 with disable_hide_splash_by_sdk 1 shows the splash and sets
        // mCloseSplashBySdk to false, so it stays up until CallSetSplashState(false). With
        // use_start_splash 0 no splash is shown.
        if (splashFlag == 1) {
            String splashImg = mCpConfigData.GetData("start_splash_image");
            SetSplashImg(splashImg);
            SetSplashState(true);
            mCloseSplashBySdk = mCpConfigData.GetInt("disable_hide_splash_by_sdk") != 1;
        } else {
            mCloseSplashBySdk = false;
        }
    }

    /**
     * success is not checked; the splash is hidden after a failed init too.
     */
    protected void onSdkInitFinish(boolean success) {
        if (mCloseSplashBySdk) {
            SetSplashState(false);
        }
    }

    private void fillDeviceInfo(OData.BaseData dataRoot){
        // The same value is stored under both android_id and native_device_id.
        String devId = DeviceUtil.getInfo(mActivityContext, "native_device_id");
        dataRoot.SetData("android_id", devId);
        dataRoot.SetData("native_device_id", devId);
        dataRoot.SetData("imei", DeviceUtil.getInfo(mActivityContext, "imei"));
        dataRoot.SetData("sim_operator_id", DeviceUtil.getInfo(mActivityContext, "sim_operator_id"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards to the SDK.
        mBonjour.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mBonjour.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBonjour.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBonjour.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mBonjour.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mBonjour.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBonjour.onStop();
    }

    @Override
    protected void onDestroy() {
        OLog.e("sdk do destory");
        // The SDK is torn down before the activity's own destroy.
        mBonjour.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity; exit handling is left to
        // showExit.
        mBonjour.showExit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                OLog.i("Enter correct ui mode");
                // Each focus gain queues its own message, so the fullscreen flags are applied 2000
                // ms later; losing focus does not cancel a message already queued.
                mHandler.sendEmptyMessageDelayed(FULL_SCREEN_MSG, TIME_BEFORE_HIDE_UI);
            } catch (Exception e) {
                OLog.e(e.toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                          @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mBonjour.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Device fields are read again after every permission result and overwrite the earlier
        // values.
        fillDeviceInfo(mPlatformData);
    }

    private void setFullscreen() {
        // API 14–17 get low profile plus fullscreen. 18 and up hide the navigation and status bars
        // in immersive mode.
        // Below 14 nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //for lower api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            View decorView = getWindow().getDecorView();
            // Both layout flags and hide flags are set, so the content draws under the system bars
            // while they are hidden.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    //----------- client splash logic -------------
    public void SetSplashImg(String img) {
        // A null or empty name keeps the previous image name.
        if (img == null) return;
        if (img.isEmpty()) return;
        mImgSplash = img;
    }

    /**
     * The add or remove is posted to the UI thread, so this method returns before the view
     * actually changes.
     */
    private void SetUnityViewInUiThread(final UnityPlayer up, final ImageView view, final boolean add) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (add)
                    up.addView(view);
                else
                    up.removeView(view);
            }
        });
    }

    public void SetSplashState(boolean active) {
        if (active) {
            if (mViewSplash == null) {
                // getIdentifier returns 0 when no drawable has that name; in that case nothing is
                // shown and mViewSplash stays null.
                int identify = getResources().getIdentifier(mImgSplash, "drawable", getPackageName());
                if (identify == 0) return;
                mViewSplash = new ImageView(this);
                Drawable drawable = ContextCompat.getDrawable(mActivityContext, identify);
                mViewSplash.setBackground(drawable);
                // mUnityPlayer is the player view supplied by UnityPlayerActivity.
                SetUnityViewInUiThread(mUnityPlayer, mViewSplash, true);
            }
            // An existing mViewSplash is already shown, so it is not added again.
        } else {
            if (mViewSplash != null) {
                // The reference is cleared at once, before the posted remove runs, so the next
                // call with true builds a fresh view.
                mViewSplash.setBackground(null);
                SetUnityViewInUiThread(mUnityPlayer, mViewSplash, false);
                mViewSplash = null;
            }
        }
    }

    public String CallPhoneInfo() {
        OLog.i("CallPhoneInfo");
        // Uses the context stored in onCreate, which must be an Activity because GetPhoneInfo
        // casts it.
        return GetPhoneInfo(mActivityContext);
    }

    public String CallDoAnyFunction(String cmd, String attachMsg) {
        // Passes the command and attached text to the SDK object unchanged and returns its reply.
        return mBonjour.doAnyFunction(cmd, attachMsg);
    }

    /**
     * The casts to Activity throw ClassCastException if a non-Activity context is passed. All
     * values are collected into one OData set and serialized with DataToString.
     */
    public String GetPhoneInfo(Context mActivity) {
        OData.BaseData retData = new OData.BaseData();
        retData.SetData("app_version_name", DeviceUtil.getAppVersionName(mActivity));
        retData.SetData("current_timezone", DeviceUtil.getTimeZone());
        retData.SetData("current_time", DeviceUtil.getCurTime());
        retData.SetData("current_language", DeviceUtil.getCurLanguage(mActivity));
        retData.SetData("sim_operator_name", DeviceUtil.getSimOperatorName((Activity) mActivity));
        retData.SetData("network_type", DeviceUtil.getNetworkType((Activity) mActivity));
        retData.SetData("phone_ip", DeviceUtil.getPhoneIp());
        retData.SetData("phone_model", DeviceUtil.getModel());
        retData.SetData("phone_productor", DeviceUtil.getProduct());
        retData.SetData("android_id", DeviceUtil.getAndroidID(mActivity));
        retData.SetData("cpu_type", DeviceUtil.getCPUType());
        retData.SetData("system_version", DeviceUtil.getSystemVersion());
        retData.SetData("screen_height", String.valueOf(DeviceUtil.getScreenHeightSize(mActivity)));
        retData.SetData("screen_width", String.valueOf(DeviceUtil.getScreenWidthSize(mActivity)));
        // The key is spelled root_ahth as written; readers of the result must use that exact
        // spelling.
        retData.SetData("root_ahth", String.valueOf(DeviceUtil.getRootAhth()));
        retData.SetData("memory_total_mb", String.valueOf(DeviceUtil.getMemoryTotalMB(mActivity)));
        retData.SetData("mac_address", DeviceUtil.getWifiMac(mActivity));
        retData.SetData("imei", DeviceUtil.getIMEI(mActivity));
        retData.SetData("imsi", DeviceUtil.getIMSI(mActivity));
        retData.SetData("sim_serial_number", DeviceUtil.getPhoneSN(mActivity));

        return retData.DataToString();
    }

    private void RealOncreate(){
    }
}
