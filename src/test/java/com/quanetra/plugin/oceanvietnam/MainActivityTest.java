/*
 * Drives the game's MainActivity through its buttons and its Call methods, then checks three
 * things: the TypeSDK messages that reach the game (read with lastPayload), what the activity
 * returns, and the windows and screens it opens. GameTest resets the shared bonjour before each
 * test and tears the activity down after it. Each test therefore begins with launch(), and with
 * CallLogin() where it needs a session. Dialogs are answered through Robolectric's shadows, and
 * idle() then runs the work that a choice posts to the main looper.
 */
package com.quanetra.plugin.oceanvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gmt.tanmynhangamota.R;
import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;
import com.quanetra.plugin.oceansdk.GameTest;
import com.quanetra.plugin.oceansdk.OUtil;
import com.selrifen.v5.model.GMOPaymentResult;
import com.selrifen.v5.ui.BaseActivity;
import com.selrifen.v5.widget.FloatingActionButton;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

public class MainActivityTest extends GameTest {

    @Test
    public void startTellsTheGameInitFinishedAndShowsTheButtonScreen() throws Exception {
        launch();
        // Init sends a JSON platform description with the channel id and a device id, and an
        // update-finished message follows it.
        JSONObject platform = new JSONObject(lastPayload("TypeSDK.NotifyInitFinish"));
        assertEquals("oceanvietnam", platform.getString("channel_id"));
        assertTrue(platform.has("native_device_id"));
        assertNotNull(lastPayload("TypeSDK.NotifyUpdateFinish"));
        assertTrue(activity.findViewById(R.id.btn_exit).isShown());
        assertTrue(ForegroundRecorder.isForeground);
    }

    @Test
    public void loginReachesTheGameWithTheUserAndLogoutClearsIt() throws Exception {
        launch();
        // Logging in through the button sends the same user id and token that CallGetUserData
        // returns, and sets the login state to 1.
        activity.findViewById(R.id.btn_login).performClick();
        JSONObject login = new JSONObject(lastPayload("TypeSDK.NotifyLogin"));
        JSONObject user = new JSONObject(activity.CallGetUserData());
        assertEquals(user.getString("user_id"), login.getString("user_id"));
        assertEquals(user.getString("user_token"), login.getString("user_token"));
        assertEquals(1, activity.CallLoginState());

        activity.findViewById(R.id.btn_logout).performClick();
        // Logout first asks for confirmation. Only the positive button, once idle() has run what
        // it posts, sends NotifyLogout, sets the state to 0 and empties the user data to "{}".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(lastPayload("TypeSDK.NotifyLogout"));
        assertEquals(0, activity.CallLoginState());
        assertEquals("{}", activity.CallGetUserData());
    }

    @Test
    public void cancellingTheLogoutDialogKeepsTheSession() {
        launch();
        activity.CallLogin();
        activity.CallLogout();
        // The negative button sends no logout message, and the state stays at 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(lastPayload("TypeSDK.NotifyLogout"));
        assertEquals(1, activity.CallLoginState());
    }

    @Test
    public void switchAccountLogsOutAndInWithTheSameGuestAndANewToken() throws Exception {
        launch();
        activity.CallLogin();
        JSONObject first = new JSONObject(lastPayload("TypeSDK.NotifyLogin"));
        // Switching sends a logout and then a new login. The guest id stays the same while the
        // token changes.
        activity.findViewById(R.id.btn_switch_account).performClick();
        JSONObject second = new JSONObject(lastPayload("TypeSDK.NotifyLogin"));
        assertNotNull(lastPayload("TypeSDK.NotifyLogout"));
        assertEquals(first.getString("user_id"), second.getString("user_id"));
        assertFalse(first.getString("user_token").equals(second.getString("user_token")));
        assertEquals(1, activity.CallLoginState());
    }

    @Test
    public void paymentClosesUnpaidAndOnlyAReportedPaymentReachesTheGame() {
        launch();
        activity.CallLogin();
        activity.findViewById(R.id.btn_pay).performClick();
        // Neither the pay button nor CallPayItem sends NotifyPayResult on its own.
        activity.CallPayItem("{\"product_id\":\"gem_100\"}");
        assertNull(lastPayload("TypeSDK.NotifyPayResult"));

        // Calls the receiver's success callback as the payment SDK would; only then does the game
        // get pay_result "1".
        OceanBonjour.Instance().receiver.onPaymentSuccess(new GMOPaymentResult("gem_100"), "user");
        assertEquals("{\"pay_result\":\"1\"}", lastPayload("TypeSDK.NotifyPayResult"));
    }

    @Test
    public void toolBarCallsShowAndHideTheFloatingButtonWindow() {
        launch();
        // The floating button stands in a window of its own, found through the window manager.
        // CallHideToolBar sets it to GONE, and CallToolBar sets it back to VISIBLE.
        FloatingActionButton button = windows(FloatingActionButton.class).get(0);
        assertEquals(View.VISIBLE, button.getVisibility());
        activity.CallHideToolBar();
        assertEquals(View.GONE, button.getVisibility());
        activity.CallToolBar();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void personCenterOpensTheSdkUserScreen() {
        launch();
        activity.findViewById(R.id.btn_show_person_center).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the class of the started component is checked, not its extras.
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void setUserDataReplacesAndAddUserDataMerges() {
        launch();
        // CallSetUserData replaces every key, while CallAddUserData merges into them. A missing
        // key reads as an empty string, as role_name does after the second set.
        activity.CallSetUserData("{\"role_level\":\"7\",\"role_name\":\"Lan\"}");
        activity.CallAddUserData("{\"server_id\":\"3\"}");
        assertEquals("Lan", activity.CallGetUserDataByKey("role_name"));
        assertEquals("3", activity.CallGetUserDataByKey("server_id"));

        // The level-up report logs the stored role_level, 7, under the SelriFen tag.
        activity.CallSendPlayerInfo("levelUp");
        assertTrue(logged("SelriFen", "level 7"));

        activity.CallSetUserData("{\"role_level\":\"8\"}");
        assertEquals("", activity.CallGetUserDataByKey("role_name"));
    }

    @Test
    public void doAnyFunctionCallsTheBonjourByNameAndReportsFailures() throws Exception {
        launch();
        // The result is JSON whose common_result is "0" on failure (no user yet, or an unknown
        // function name) and "1" on success, with details in "extra".
        JSONObject noUser = new JSONObject(activity.CallDoAnyFunction("getUserInfo", "{}"));
        assertEquals("0", noUser.getString("common_result"));

        activity.CallLogin();
        JSONObject info = new JSONObject(activity.CallDoAnyFunction("getUserInfo", "{}"));
        assertEquals("1", info.getString("common_result"));
        // A fresh login is a guest, so role_type reads "guest".
        assertEquals("guest", new JSONObject(info.getString("extra")).getString("role_type"));

        String role = new JSONObject().put("role_name", "Lan").put("role_id", "9")
                .put("server_name", "S1").put("server_id", "1").toString();
        // The function's argument travels as the string value of extra_function_value, here the
        // role JSON.
        JSONObject set = new JSONObject(activity.CallDoAnyFunction("setRoleWithRoleName",
                new JSONObject().put("extra_function_value", role).toString()));
        assertEquals("1", set.getString("common_result"));
        assertTrue(logged("SelriFen", "role Lan (9) on server S1 (1)"));

        JSONObject unknown = new JSONObject(activity.CallDoAnyFunction("noSuchFunction", "{}"));
        assertEquals("0", unknown.getString("common_result"));
    }

    @Test
    public void phoneInfoFillsEveryField() throws Exception {
        launch();
        JSONObject info = new JSONObject(activity.CallPhoneInfo());
        String[] fields = {"app_version_name", "current_timezone", "current_time", "current_language",
                "sim_operator_name", "network_type", "phone_ip", "phone_model", "phone_productor", "android_id",
                "cpu_type", "system_version", "screen_height", "screen_width", "root_ahth", "memory_total_mb",
                "mac_address", "imei", "imsi", "sim_serial_number"};
        for (String field : fields) {
            // Only presence is checked, so an empty value still passes.
            assertTrue(field, info.has(field));
        }
        // In this test environment the version name is "1.0" and the device reads as not rooted.
        assertEquals("1.0", info.getString("app_version_name"));
        assertEquals("false", info.getString("root_ahth"));
    }

    @Test
    public void splashStateAddsAndRemovesTheSplashImage() throws Exception {
        launch();
        // mUnityPlayer is private in UnityPlayerActivity, so reflection reaches the view group
        // that the splash image goes into.
        Field field = UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
        field.setAccessible(true);
        ViewGroup player = (ViewGroup) field.get(activity);
        activity.CallSetSplashState(true);
        activity.CallSetSplashState(true);
        // Two true calls still leave a single child, so the second call adds no second image.
        assertEquals(1, player.getChildCount());
        ImageView splash = (ImageView) player.getChildAt(0);
        assertNotNull(splash.getBackground());
        activity.CallSetSplashState(false);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void urlOpensInTheBrowserThatTheDeviceHas() {
        launch();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registers a browser activity with an https VIEW filter, and checkActivities(true) makes
        // a start fail when nothing resolves the intent. The start below therefore succeeds only
        // if openURL builds an intent that this browser handles.
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(activity.getApplication()).checkActivities(true);

        // openURL reads the address from the JSON's "extra" field.
        new OUtil().openURL(activity, "{\"extra\":\"https://example.org/news\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
    }

    /**
     * True if any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
