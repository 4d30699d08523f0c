/*
 * Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here). Sign-in makes a
 * guest account on this device; billing always answers unpaid: it closes the payment view and
 * never reports a payment. The SDK's floating button is the real FloatingButton of this project.
 */
package com.selrifen.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.ui.BaseActivity;
import com.selrifen.v5.widget.FloatingButton;

import java.util.UUID;

public class SelriFen {
    private static final String TAG = "SelriFen";
    private static final String PREFS = "selrifen_sdk";
    private static final String GUEST_ID = "guest_id";
    private static SelriFen instance;

    private Activity activity;
    private GMOSDKCallback callback;
    private GMOUserLoginResult user;
    private FloatingButton floatingButton;

    public static synchronized SelriFen getInstance() {
        if (instance == null) {
            instance = new SelriFen();
        }
        return instance;
    }

    /** A newly configured SDK has nobody signed in. */
    public void configure(Activity activity, GMOSDKCallback callback) {
        this.activity = activity;
        this.callback = callback;
        user = null;
    }

    /**
     * The guest sign-in has no login dialog, welcome view or session: these three change nothing.
     */
    public void setAutoShowLoginDialog(boolean autoShowLoginDialog) {
    }

    public void setHideWelcomeView(boolean hideWelcomeView) {
    }

    public void setKeepLoginSession(boolean keepLoginSession) {
    }

    /** Signs in this device's guest account: the id is made once and kept, the token is new. */
    public void showLoginView() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guestId = prefs.getString(GUEST_ID, null);
        if (guestId == null) {
            guestId = UUID.randomUUID().toString();
            prefs.edit().putString(GUEST_ID, guestId).apply();
        }
        user = new GMOUserLoginResult(guestId, UUID.randomUUID().toString(), "guest_" + guestId.substring(0, 8),
                "guest", "", "", activity.getPackageName());
        callback.onUserLoginSuccess(user);
    }

    public void showRegisterView() {
        showLoginView();
    }

    public GMOUserLoginResult getUserInfo() {
        return user;
    }

    public void logout() {
        String userId = user == null ? null : user.getUserId();
        user = null;
        callback.onUserLogout(userId);
    }

    public void switchAccount() {
        logout();
        showLoginView();
    }

    public void showPaymentViewWithPackageID(String packageId) {
        Log.i(TAG, "payment view for " + packageId + " closed unpaid");
        callback.onClosePaymentView();
    }

    public void showPaymentView() {
        callback.onClosePaymentView();
    }

    public void closePaymentView() {
        callback.onClosePaymentView();
    }

    public void getPhonenumber() {
        callback.onGetPhonenumber(phoneNumber());
    }

    public void updatePhonenumber() {
        callback.onUpdatePhonenumber(phoneNumber());
    }

    private String phoneNumber() {
        return user == null ? "" : user.getPhoneNumber();
    }

    public void setRoleWithRoleName(String roleName, String roleId, String serverName, String serverId) {
        Log.i(TAG, "role " + roleName + " (" + roleId + ") on server " + serverName + " (" + serverId + ")");
    }

    public void trackLevel(int level) {
        Log.i(TAG, "level " + level);
    }

    /** The first call makes the floating button on the configured activity; true shows it. */
    public void setSDKButtonVisibility(boolean visible) {
        if (floatingButton == null) {
            floatingButton = new FloatingButton(activity, !visible);
            floatingButton.commit();
        }
        floatingButton.setVisibility(visible);
    }

    public void showUserInfoView() {
        activity.startActivity(new Intent(activity, BaseActivity.class));
    }

    public void destroySDK() {
        if (floatingButton != null) {
            floatingButton.cleanResources();
            floatingButton = null;
        }
    }
}
