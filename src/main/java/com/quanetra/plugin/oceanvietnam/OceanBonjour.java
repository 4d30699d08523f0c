/*
 * Connects the BaseBonjour hooks to the SelriFen singleton and sends SDK results back through the
 * base class's common handlers and notify. sdkInit must run before the other calls, because it
 * configures SelriFen with the receiver callback object and reports init to the base class. Login,
 * logout and payment results arrive later through receiver rather than as return values. Many
 * lifecycle and feature hooks are empty. The extra public methods take a string parameter and
 * return either an empty string or OData-serialised user data.
 */
package com.quanetra.plugin.oceanvietnam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.selrifen.v5.SelriFen;
import com.selrifen.v5.GMOSDKCallback;
import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanetra.plugin.oceansdk.BaseBonjour;
import com.quanetra.plugin.oceansdk.OData;
import com.quanetra.plugin.oceansdk.OLog;

/**
 * Adapts the BaseBonjour hooks to SelriFen calls; most SDK results come back asynchronously
 * through receiver rather than as return values.
 */
public class OceanBonjour extends BaseBonjour {
    /**
     * Assigned only in sdkInit from appActivity, so it stays null until init has run.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Registered with SelriFen in sdkInit; only the payment, login and logout callbacks reach the
     * base class, while the others only write to the log.
     */
    GMOSDKCallback receiver = new GMOSDKCallback() {
        @Override
        public void onPaymentSuccess(GMOPaymentResult paymentResult, String sdkUserId) {
            // Payment success is reported to notify with a null second argument, before the
            // package name is logged.
            notify.pay(true, null);
            Log.e("--payment_result--", paymentResult.getPackageName());
        }

        @Override
        public void onUserLoginSuccess(GMOUserLoginResult user) {
            // recordToken runs before notify.sendToken, so the user id and access token from this
            // result are already recorded when the send is triggered.
            onLoginCommon(true);
            recordToken(user.getUserId(), user.getAccessToken());
            notify.sendToken();

            Log.e("--login--", "user " + user.getUserName() + ":"+ user.getUserId() + " has logged in...");
        }

        @Override
        public void onUserLogout(String sdkUserId) {
            // The base logout handler runs before notify.logout; the logout dialog in sdkLogout
            // leads here only after SelriFen confirms the logout.
            onLogoutCommon(true);
            notify.logout();
            Log.e("--logout--", "user " + sdkUserId + " has logged out...");
        }

        @Override
        public void onClosePaymentView() {
            Log.e("--payment_view_close--", "ok");
        }

        @Override
        public void onCloseLoginView() {
            Log.e("login_view_close", "ok");
        }

        @Override
        public void onShareFacebookSuccess(GMOUserLoginResult user) {
            Log.e("--share_facebook--", "user " + user.getUserName() + " has logged in...");
        }

        @Override
        public void onShareFacebookFail(GMOUserLoginResult user) {
            Log.e("--share_facebook--", "failed");
        }

        @Override
        public void onUpdatePhonenumber(String phone) {
            Log.e("--update_phone--", phone);
        }

        @Override
        public void onGetPhonenumber(String phone) {
            Log.e("--get_phone_number--", phone);
        }

    };

    /**
     * Holder idiom: Java creates the instance when Instance is first called, during class
     * initialisation, so concurrent first calls still share one object.
     */
    private static class SingletonHandler
    {
        static final OceanBonjour instance = new OceanBonjour();
    }

    public static OceanBonjour Instance()
    {
        return OceanBonjour.SingletonHandler.instance;
    }

    @Override
    public void sdkInit()
    {
        // Both the analytics instance and SelriFen use appActivity from the base class, so that
        // field must be set before this hook runs.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appActivity);
        SelriFen.getInstance().configure(appActivity, receiver);

        // オプションの設定
        SelriFen.getInstance().setAutoShowLoginDialog(false);
        SelriFen.getInstance().setHideWelcomeView(true);
        SelriFen.getInstance().setSDKButtonVisibility(true);

        Log.e("--init--", "succ");
        // Init is reported as successful once configuration returns; no failure path exists here.
        onInitFinishCommon(true);
        notify.init();
    }

    @Override
    public void sdkLogin()
    {
        SelriFen.getInstance().showLoginView();
        // Session keeping is enabled after the login view is requested.
        SelriFen.getInstance().setKeepLoginSession(true);
    }
    @Override
    public void sdkSwitchAccount()
    {
        SelriFen.getInstance().switchAccount();
    }
    @Override
    public void sdkLogout()
    {
        // Both dialog buttons share this listener; only the positive button calls logout, and
        // Cancel just closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) // positive
                {
                    SelriFen.getInstance().logout();
                }
            }
        };
        // The dialog is built on appContext, so that context must be able to show a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage("Bạn có chắc đăng xuất?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("Cancel", listener)
                .show();
    }

    @Override
    public void getProductsInfo()
    {

    }

    @Override
    protected void sdkPay(OData.PayInfoData payData)
    {
        // Only the product_id entry is forwarded; the outcome comes back through
        // receiver.onPaymentSuccess.
        final String productId = payData.GetData("product_id");
        SelriFen.getInstance().showPaymentViewWithPackageID(productId);
    }

    @Override
    protected void sdkExit()
    {

    }

    @Override
    public void sdkShowPersonCenter()
    {
        SelriFen.getInstance().showUserInfoView();
    }

    @Override
    public void sdkHidePersonCenter()
    {

    }

    @Override
    public void sdkShowToolBar()
    {
        SelriFen.getInstance().setSDKButtonVisibility(true);
    }

    @Override
    public void sdkHideToolBar()
    {
        SelriFen.getInstance().setSDKButtonVisibility(false);
    }

    @Override
    public void sdkUpgradeGuest()
    {

    }

    @Override
    public void sdkShare(final OData.BaseData shareData)
    {

    }

    @Override
    public void sdkInvite(final OData.BaseData inviteData)
    {

    }

    @Override
    public void sdkSendPlayerInfo(String event)
    {
        // Only the exact string levelUp is forwarded to SelriFen; every other event is just
        // logged.
        if (event.equals("levelUp"))
        {
            long roleLevel = userInfo.GetLong("role_level");
            // trackLevel takes an int, so the stored long is narrowed; for example, a role_level
            // of 42 is sent as 42.
            SelriFen.getInstance().trackLevel((int) roleLevel);
            OLog.e("--sdkSendPlayerInfo--:role level up");
        }
        else
        {
            OLog.e("--sdkSendPlayerInfo--:other event");
        }

    }

    @Override
    public void sdkOnStart()
    {

    }

    @Override
    public void sdkOnRestart()
    {

    }

    @Override
    public void sdkOnResume()
    {

    }

    @Override
    public void sdkOnPause()
    {

    }

    @Override
    public void sdkOnStop()
    {

    }

    @Override
    public void sdkOnDestroy()
    {
        // Tears down the SDK configured in sdkInit.
        SelriFen.getInstance().destroySDK();
    }

    @Override
    public void sdkOnNewIntent(Intent intent)
    {

    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Ignores uParam and reads the current SelriFen user. The login type is stored under role_type
     * and the email under extra_function_value, and the result is serialised with DataToString.
     */
    public String getUserInfo(final String uParam)
    {
        GMOUserLoginResult user = SelriFen.getInstance().getUserInfo();
        String userId = user.getUserId();
        String accessToken = user.getAccessToken();
        String userName = user.getUserName();
        String loginType = user.getLoginType();
        String email = user.getEmail();
        user.isShouldUpdatePassword();
        String packageName = user.getPackageName();

        OData.BaseData baseData = new OData.BaseData();
        baseData.SetData("user_id", userId);
        baseData.SetData("user_token", accessToken);
        baseData.SetData("user_name", userName);
        baseData.SetData("product_package_name", packageName);
        baseData.SetData("role_type", loginType);
        baseData.SetData("extra_function_value", email);

        Log.e("--getUserInfo--", "ok");

        return baseData.DataToString();
    }

    /**
     * Returns an empty string because any result appears only in the SDK's own view.
     */
    public String showRegisterView(final String uParam)
    {
        SelriFen.getInstance().showRegisterView();
        Log.e("--showRegisterView--", "ok");
        return "";
    }

    public String getAccessToken(final String uParam)
    {
        // Reads the token from the SDK's current user instead of from the values kept by
        // recordToken.
        GMOUserLoginResult user = SelriFen.getInstance().getUserInfo();
        String accessToken = user.getAccessToken();
        Log.e("--getAccessToken--", "ok");
        return accessToken;
    }

    public void updatePhonenumber(final String uParam)
    {
        // The outcome arrives through receiver.onUpdatePhonenumber, which only logs the number.
        SelriFen.getInstance().updatePhonenumber();
        Log.e("--updatePhonenumber--", "ok");
    }

    public void getPhonenumber(final String uParam)
    {
        // The number arrives later through receiver.onGetPhonenumber, which only logs it.
        SelriFen.getInstance().getPhonenumber();
        Log.e("--getPhonenumber--", "ok");
    }

    public String setRoleWithRoleName(final String uParam)
    {
        OData.BaseData baseData = new OData.BaseData();
        // uParam must be an OData string with the role_name, role_id, server_name and server_id
        // keys, which are passed on in that order.
        baseData.StringToData(uParam);

        String roleName = baseData.GetData("role_name");
        String roleId = baseData.GetData("role_id");
        String serverName = baseData.GetData("server_name");
        String serverId = baseData.GetData("server_id");

        SelriFen.getInstance().setRoleWithRoleName(roleName, roleId, serverName, serverId);
        OLog.e(String.format("name: %s, id:%s, serverName:%s, serverID:%s", roleName, roleId, serverName, serverId));
        return "";
    }

    public String showPaymentView(final String uParam)
    {
        SelriFen.getInstance().showPaymentView();
        return "";
    }

    public void closePaymentView(final String uParam)
    {
        SelriFen.getInstance().closePaymentView();
        Log.e("--closePaymentView--", "ok");
    }

}
