/*
 * Checks the proxy activity end to end. Each test asks the game side to start the proxy and builds
 * the proxy from the intent that the game activity started. It then feeds that proxy a result and
 * reads the payload the game would receive. The launch, lastPayload and lifecycle helpers come
 * from GameTest, and the proxy field holds the activity built for the current test.
 */
package com.quanetra.plugin.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.quanetra.plugin.oceansdk.GameTest;
import com.quanetra.plugin.oceanvietnam.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AndroidNativeProxyTest extends GameTest {
    private AndroidNativeProxy proxy;

    @Before
    public void startGame() {
        launch();
    }

    /** Starts the proxy the way the game's request asked Android to. */
    private ShadowActivity startProxy() {
        // Uses the intent the game activity started, so the proxy runs with exactly the extras the
        // static start call set.
        Intent request = shadowOf(activity).getNextStartedActivity();
        proxy = Robolectric.buildActivity(AndroidNativeProxy.class, request).setup().get();
        return shadowOf(proxy);
    }

    private static Intent picked(String... paths) {
        // getData always holds the first path, and a ClipData is added only for several paths. One
        // path therefore exercises the getData branch, while several exercise the clip branch,
        // where the first path sits in both places.
        Intent data = new Intent().setData(Uri.parse("file://" + paths[0]));
        if (paths.length > 1) {
            ClipData clip = ClipData.newRawUri("images", Uri.parse("file://" + paths[0]));
            for (int i = 1; i < paths.length; i++) {
                clip.addItem(new ClipData.Item(Uri.parse("file://" + paths[i])));
            }
            data.setClipData(clip);
        }
        return data;
    }

    @Test
    public void pickedImageReachesTheCameraListenerOnly() {
        AndroidNativeProxy.startImageChooserProxy();
        ShadowActivity shadow = startProxy();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // 291 is the single-image request code.
        assertEquals(291, chooser.requestCode);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, picked("/sdcard/DCIM/a.png"));

        assertEquals("-1|/sdcard/DCIM/a.png", lastPayload("AndroidCamera.OnImagePickedCallback"));
        // The video callback must stay silent; lastPayload gives null when nothing reached that
        // target.
        assertNull(lastPayload("AndroidCamera.OnVideoPickedCallback"));
        // The proxy finishes itself once it has forwarded the result.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void severalPickedImagesArriveAsOneList() {
        AndroidNativeProxy.startImagesChooserProxy();
        ShadowActivity shadow = startProxy();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The chooser wraps the real intent in EXTRA_INTENT, so the multiple-pick flag is read
        // from the inner intent.
        assertTrue(chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, picked("/sdcard/a.png", "/sdcard/b.jpg"));

        // Clip items a.png and b.jpg, with a.png also in getData, still yield two paths.
        assertEquals("-1|/sdcard/a.png|/sdcard/b.jpg", lastPayload("AndroidCamera.OnImagesPickedCallback"));
    }

    @Test
    public void cancelledImagePickSendsTheCancelCode() {
        AndroidNativeProxy.startImageChooserProxy();
        ShadowActivity shadow = startProxy();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Both numbers are 0: the cancel code and the result code it reports.
        assertEquals("0|0", lastPayload("AndroidCamera.OnImagePickedCallback"));
    }

    @Test
    public void pickedVideoReachesTheVideoListener() {
        AndroidNativeProxy.startVideoChooserProxy();
        ShadowActivity shadow = startProxy();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picked("/sdcard/Movies/clip.mp4"));
        assertEquals("-1|/sdcard/Movies/clip.mp4", lastPayload("AndroidCamera.OnVideoPickedCallback"));
    }

    @Test
    public void permissionResultsReturnAsTwoListsTheGameCanSplit() {
        AndroidNativeProxy.startPermisionsRequestProxy("android.permission.CAMERA|android.permission.READ_CONTACTS");
        ShadowActivity shadow = startProxy();
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS"}, asked);

        // Grants the first permission and denies the second, since 0 is PERMISSION_GRANTED and -1
        // is PERMISSION_DENIED.
        proxy.onRequestPermissionsResult(123, asked, new int[]{0, -1});
        String reply = lastPayload("PermissionsManager.OnPermissionsResult");
        // The reply joins the permission list and the grant list with "|%|"; splitting on it, then
        // on "|", restores both arrays in order.
        String[] parts = reply.split("\\|%\\|");
        assertArrayEquals(asked, parts[0].split("\\|"));
        assertArrayEquals(new String[]{"0", "-1"}, parts[1].split("\\|"));
    }

    @Test
    public void bridgedIntentIsStartedWithTheCallersRequestCode() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // An arbitrary intent and request code must pass through the proxy unchanged.
        AndroidNativeProxy.startProxyForResult(share, 77);
        ShadowActivity.IntentForResult started = startProxy().getNextStartedActivityForResult();
        assertEquals(77, started.requestCode);
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
    }

    @Test
    public void notificationClickRelaunchesTheGameWhichReceivesThePush() {
        Intent payload = new Intent().putExtra("ID_KEY", 5).putExtra("USER_INFO", "{\"gift\":\"daily\"}");
        // Mimics a notification tap, using the OPEN action with the push extras nested under
        // "bundle".
        Intent click = new Intent(activity, AndroidNativeProxy.class)
                .setAction("com.quanetra.plugin.androidnative.local.intent.OPEN").putExtra("bundle", payload);
        proxy = Robolectric.buildActivity(AndroidNativeProxy.class, click).setup().get();
        Intent relaunch = shadowOf(proxy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        // The first game is closed and a new one is started with the relaunch intent, so the push
        // has to reach the new instance through that intent.
        closeGame();
        startAnew();
        controller = Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        assertEquals("{\"gift\":\"daily\"}", lastPayload("TypeSDK.NotifyReceivePush"));
    }
}
