/*
 * Stand-in for the channel SDK's callback interface (a sign-in and billing service, not rebuilt
 * here): the events SelriFen reports to the game's plug-in.
 */
package com.selrifen.v5;

import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.model.GMOUserLoginResult;

public interface GMOSDKCallback {
    void onPaymentSuccess(GMOPaymentResult paymentResult, String sdkUserId);

    void onUserLoginSuccess(GMOUserLoginResult user);

    void onUserLogout(String sdkUserId);

    void onClosePaymentView();

    void onCloseLoginView();

    void onShareFacebookSuccess(GMOUserLoginResult user);

    void onShareFacebookFail(GMOUserLoginResult user);

    void onUpdatePhonenumber(String phone);

    void onGetPhonenumber(String phone);
}
