/*
 * Forwards Android-side SDK results to the Unity game by calling UnityPlayer.UnitySendMessage on
 * the "TypeSDK" object. Each outcome goes to one receiver method named in ReceiveFunction.
 * Instance methods build a payload in a single reused OData.BaseData, filling it from the
 * BaseBonjour's userInfo and platformData or from their arguments. They then serialise it with
 * DataToString and pass it to SendUintyEvent. The EventType labels appear only in the log line,
 * while the ReceiveFunction name decides which Unity method runs.
 */
package com.quanetra.plugin.oceansdk;

import com.unity3d.player.UnityPlayer;

public class ONotify {


    /**
     * Logs through OLog.e, then sends msg to the method named func on the Unity GameObject
     * "TypeSDK". eventType reaches only the log, so Unity tells events apart solely by func; exit
     * and exitflow share a label but call different methods.
     */
    public static void SendUintyEvent(String eventType, String func, String msg) {
        OLog.e(String.format("Send unity event %s to func %s, %s", eventType, func, msg));
        UnityPlayer.UnitySendMessage("TypeSDK", func, msg);
    }

    /**
     * Read each time a sender runs, so the payload reflects userInfo and platformData as they are
     * at that moment.
     */
    private BaseBonjour bonjour;
    /**
     * Scratch payload reused by the instance senders. Each one calls Clear before filling it;
     * without that, keys from an earlier event would be sent along with the next.
     */
    private OData.BaseData tempData;

    public ONotify(BaseBonjour bonjour) {
        this.bonjour = bonjour;
        tempData = new OData.BaseData();
    }


    /**
     * Labels used only in the log line of SendUintyEvent; they have no effect on which Unity
     * method is called.
     */
    public static class EventType {
        public static String AND_EVENT_INIT_FINISH = "init finish";
        public static String AND_EVENT_UPDATE_FINISH = "update finish";
        public static String AND_EVENT_LOGIN = "login event";
        public static String AND_EVENT_SEND_NOTI_TOKEN = "send notification token";
        public static String AND_EVENT_LOGIN_FAIL = "login fail";
        public static String AND_EVENT_LOGIN_CANCEL = "login cancel";
        public static String AND_EVENT_PAY_RESULT = "pay result event";
        public static String AND_EVENT_PAY_CANCEL = "pay cancel event";
        public static String AND_EVENT_LOGOUT = "logout event";
        public static String AND_EVENT_RELOGIN = "relogin event";
        public static String AND_EVENT_EXIT_GAME = "exit game";
        public static String AND_EVENT_UPGRADE_GUEST = "upgrade guest";
        public static String AND_EVENT_GET_PRODUCTS_INFO = "get products info";
        public static String AND_EVENT_LOCAL_PUSH = "local push event";
        public static String AND_EVENT_USER_FRIENDS = "local user friends";
        public static String AND_EVENT_SHARE_RESULT = "share result event";
        public static String AND_EVENT_PICK_IMAGE = "pick image finish";
        public static String AND_EVENT_GET_LOCATION = "get location finish";
    }

    /**
     * Sends the same serialised platformData twice, first to NotifyInitFinish and then to
     * NotifyUpdateFinish, in that call order.
     */
    public void init() {
        SendUintyEvent(EventType.AND_EVENT_INIT_FINISH, ReceiveFunction.MSG_INITFINISH, bonjour.platformData.DataToString());
        SendUintyEvent(EventType.AND_EVENT_UPDATE_FINISH, ReceiveFunction.MSG_UPDATEFINISH, bonjour.platformData.DataToString());
    }

    /**
     * The login payload holds exactly four keys after Clear: user_id and user_token from userInfo,
     * and channel_id and platform from platformData.
     */
    public void sendToken() {
        tempData.Clear();
        tempData.CopyAtt(bonjour.userInfo, "user_id");
        tempData.CopyAtt(bonjour.userInfo, "user_token");
        tempData.CopyAtt(bonjour.platformData, "channel_id");
        tempData.CopyAtt(bonjour.platformData, "platform");
        SendUintyEvent(EventType.AND_EVENT_LOGIN, ReceiveFunction.MSG_LOGIN, tempData.DataToString());
    }

    /**
     * Same as sendToken() except that a non-null platform overwrites the copied channel_id; the
     * platform key is still taken from platformData. For example, sendToken("x") sends channel_id
     * "x", while null behaves like the no-argument form.
     */
    public void sendToken(String platform) {
        tempData.Clear();
        tempData.CopyAtt(bonjour.userInfo, "user_id");
        tempData.CopyAtt(bonjour.userInfo, "user_token");
        tempData.CopyAtt(bonjour.platformData, "channel_id");
        if(platform != null) {
            tempData.SetData("channel_id", platform);
        }
        tempData.CopyAtt(bonjour.platformData, "platform");
        SendUintyEvent(EventType.AND_EVENT_LOGIN, ReceiveFunction.MSG_LOGIN, tempData.DataToString());
    }

    /**
     * Static, so it needs no ONotify instance and leaves tempData untouched; it builds a fresh
     * UserInfoData holding only push_id and push_type.
     */
    public static void sendNotificationToken(String tokenStr, String tokenType) {
        OData.UserInfoData notiData = new OData.UserInfoData();
        notiData.SetData("push_id", tokenStr);
        notiData.SetData("push_type", tokenType);
        SendUintyEvent(EventType.AND_EVENT_SEND_NOTI_TOKEN, ReceiveFunction.MSG_PUSH_TOKEN, notiData.DataToString());
    }

    
    
    /**
     * Sends an empty payload when platform is null, otherwise one holding only channel_id.
     */
    public void loginCancel(String platform) {
        tempData.Clear();
        if(platform != null) {
            tempData.SetData("channel_id", platform);
        }
        SendUintyEvent(EventType.AND_EVENT_LOGIN_CANCEL, ReceiveFunction.MSG_LOGINCANCEL, tempData.DataToString());
    }

    public void loginCancel() {
        loginCancel(null);
    }

    
    
    /**
     * The message is passed to Unity as is, without being wrapped in a keyed payload.
     */
    public void loginFail(String message) {
        SendUintyEvent(EventType.AND_EVENT_LOGIN_FAIL, ReceiveFunction.MSG_LOGINFAIL, message);
    }

    /**
     * pay_result is always set, but pay_result_reason only when message is non-null, so the reason
     * is optional on the Unity side.
     */
    public void pay(boolean isSuccess, String message) {
        tempData.Clear();
        tempData.SetBool("pay_result", isSuccess);
        if(message != null) {
            tempData.SetData("pay_result_reason", message);
        }
        SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, tempData.DataToString());
    }

    
    
    /**
     * A null data sends an empty string instead of a serialised payload; payCancel and
     * sendProductInfo handle null the same way.
     */
    public void pay(OData.BaseData data) {
        String msg = data == null ? "" : data.DataToString();
        SendUintyEvent(EventType.AND_EVENT_PAY_RESULT, ReceiveFunction.MSG_PAYRESULT, msg);
    }

    public void payCancel(OData.BaseData data) {
        String msg = data == null ? "" : data.DataToString();
        SendUintyEvent(EventType.AND_EVENT_PAY_CANCEL, ReceiveFunction.MSG_PAYRCANCEL, msg);
    }

    /**
     * Same payload shape as loginCancel: empty, or channel_id only.
     */
    public void logout(String platform) {
        tempData.Clear();
        if(platform != null) {
            tempData.SetData("channel_id", platform);
        }
        SendUintyEvent(EventType.AND_EVENT_LOGOUT, ReceiveFunction.MSG_LOGOUT, tempData.DataToString());
    }

    
    
    public void logout() {
        logout(null);
    }

    public void reLogin() {
        SendUintyEvent(EventType.AND_EVENT_RELOGIN, ReceiveFunction.MSG_RELGOIN, "");
    }

    /**
     * Sends an empty message; exitflow uses the same label but calls NotifyExitGameFlow instead of
     * NotifyExitGame.
     */
    public void exit() {
        SendUintyEvent(EventType.AND_EVENT_EXIT_GAME, ReceiveFunction.MSG_EXIT_GAME, "");
    }

    public void exitflow() {
        SendUintyEvent(EventType.AND_EVENT_EXIT_GAME, ReceiveFunction.MSG_EXIT_GAME_FLOW, "");
    }

    /**
     * Forwards only is_guest_account, taken from userInfo as it is stored at call time.
     */
    public void upgradeGuest() {
        tempData.Clear();
        tempData.CopyAtt(bonjour.userInfo, "is_guest_account");
        SendUintyEvent(EventType.AND_EVENT_UPGRADE_GUEST, ReceiveFunction.MSG_UPGRADE_GUEST, tempData.DataToString());
    }

    public void sendProductInfo(OData.BaseData data) {
        String msg = data == null ? "" : data.DataToString();
        SendUintyEvent(EventType.AND_EVENT_GET_PRODUCTS_INFO, ReceiveFunction.MSG_PRODUCTS_INFO, msg);
    }

    public void activateByNotification(String message) {
        SendUintyEvent(EventType.AND_EVENT_LOCAL_PUSH, ReceiveFunction.MSG_RECEIVE_PUSH, message);
    }
    /**
     * Unlike pay's reason, filePath and message are set unconditionally, whatever their value.
     */
    public void pickImage(boolean isSuccess, String filePath, String message) {
        tempData.Clear();
        tempData.SetBool("common_result", isSuccess);
        tempData.SetData("image_file_path", filePath);
        tempData.SetData("common_reason", message);
        SendUintyEvent(EventType.AND_EVENT_PICK_IMAGE, ReceiveFunction.MSG_PICK_IMAGE, tempData.DataToString());
    }
    /**
     * Shares the common_result and common_reason keys with pickImage, so Unity reads the flag and
     * reason the same way for both; the coordinates go through SetFloat rather than SetData.
     */
    public void getLocation(boolean isSuccess, String message, String cityName, float latitude, float longitude) {
        tempData.Clear();
        tempData.SetBool("common_result", isSuccess);
        tempData.SetData("common_reason", message);
        tempData.SetData("city_name", cityName);
        tempData.SetFloat("latitude", latitude);
        tempData.SetFloat("longitude", longitude);
        SendUintyEvent(EventType.AND_EVENT_GET_LOCATION, ReceiveFunction.MSG_GET_LOCATION, tempData.DataToString());
    }

    /**
     * Method names on the Unity TypeSDK object. UnitySendMessage looks the method up by this
     * string, so each value must match a Unity method name exactly.
     */
    public static final class ReceiveFunction {
        
        public final static String MSG_SHARERESULT = "NotifyShareResult";
        
        public final static String MSG_USER_FRIENDS = "NotifyUserFriends";
        
        public final static String MSG_RECEIVE_PUSH = "NotifyReceivePush";
        
        public final static String MSG_INITFINISH = "NotifyInitFinish";
        
        public final static String MSG_UPDATEFINISH = "NotifyUpdateFinish";

        
        public final static String MSG_LOGIN = "NotifyLogin";
        
        public final static String MSG_LOGINCANCEL = "NotifyLoginCancel";
        
        public final static String MSG_LOGINFAIL = "NotifyLoginFail";
        
        public final static String MSG_PAYRESULT = "NotifyPayResult";
        
        public final static String MSG_PAYRCANCEL = "NotifyPayCancel";
        
        public final static String MSG_LOGOUT = "NotifyLogout";
        
        public final static String MSG_SETPHONEINFO = "NotifyGetPhoneInfo";
        
        public final static String MSG_RELGOIN = "NotifyRelogin";
        
        public final static String MSG_PRODUCTS_INFO = "NotifyProductsInfo";
        
        public final static String MSG_EXTRA_FUNCTION = "NotifyExtraFunction";
        
        public final static String MSG_PUSH_TOKEN = "NotifyPushToken";
        
        public final static String MSG_EXIT_GAME = "NotifyExitGame";
        
        public final static String MSG_EXIT_GAME_FLOW = "NotifyExitGameFlow";
        
        public final static String MSG_EXITGAMECANCEL = "NotifyCancelExitGame";
        
        
        public final static String MSG_UPGRADE_GUEST = "NotifyUpgradeGuest";

        public final static String MSG_PICK_IMAGE = "NotifyPickImage";

        public final static String MSG_GET_LOCATION = "NotifyGetLocation";
    }

}
