/*
 * Stand-in for the channel SDK's signed-in user (a sign-in service, not rebuilt here).
 */
package com.selrifen.v5.model;

public class GMOUserLoginResult {
    private final String userId;
    private final String accessToken;
    private final String userName;
    private final String loginType;
    private final String email;
    private final String phoneNumber;
    private final String packageName;

    public GMOUserLoginResult(String userId, String accessToken, String userName, String loginType,
                              String email, String phoneNumber, String packageName) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.userName = userName;
        this.loginType = loginType;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.packageName = packageName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** A guest account never has to set a password. */
    public boolean isShouldUpdatePassword() {
        return false;
    }

    public String getPackageName() {
        return packageName;
    }
}
