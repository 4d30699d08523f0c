package com.quanetra.plugin.oceansdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.quanetra.plugin.oceanvietnam.MainActivity;
import com.quanetra.plugin.oceanvietnam.OceanBonjour;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's MainActivity as Android does and reads what the game receives. The plug-in
 * keeps a process-wide bonjour, which a fresh process would start anew: each test starts it anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startAnew() {
        OceanBonjour bonjour = OceanBonjour.Instance();
        bonjour.initState = 0;
        bonjour.loginState = 0;
        bonjour.userInfo.Clear();
        OUtil.keyEventUrl = null;
    }

    @After
    public void closeGame() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** A debuggable build reads the config's dev section. */
    protected MainActivity launchDebuggable() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        return launch();
    }

    /** The messages the game received, as "Object.Method(payload)". */
    protected static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The payload of the last message to that method of the receiver, or null. */
    protected static String lastPayload(String receiverMethod) {
        String payload = null;
        for (String message : received()) {
            if (message.startsWith(receiverMethod + "(")) {
                payload = message.substring(receiverMethod.length() + 1, message.length() - 1);
            }
        }
        return payload;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets that much time pass on the main looper, running what falls due. */
    protected static void elapse(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The views that stand in windows of their own, of that class. */
    protected static <T extends View> List<T> windows(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }
}
