/*
 * Exercises the game activity's device jobs under Robolectric: key-event posts to a local HTTP
 * server, crash reports gated by config, location replies, image picking with resizing and the
 * delayed hiding of system bars. Each test starts the game through a GameTest launcher and drives
 * a Call method or a system callback. It then checks the JSON payload the game receives or the
 * effect on files, logs or the window. Shadows stand in for permissions, location providers and
 * the Geocoder.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import com.gmt.tanmynhangamota.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceJobsTest extends GameTest {
    /**
     * Gives each test a fresh directory for the picked and saved images.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keyEventsReachTheServerThatTheConfigNames() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // A fixed loopback port; this test passes only if the debuggable launch posts its key
        // events to this address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18931), 0);
        server.createContext("/key_event", exchange -> {
            // Records the Content-Type header and the body as one string, so both can be checked
            // from one queue entry.
            posts.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            launchDebuggable();
            // Waits up to ten seconds for the post; a timeout returns null, and the next line then
            // fails.
            String startUp = posts.poll(10, TimeUnit.SECONDS);
            assertTrue(startUp.startsWith("application/json"));
            // Strips the Content-Type prefix by starting at the first brace.
            JSONObject event = new JSONObject(startUp.substring(startUp.indexOf('{')));
            assertEquals("start_up", event.getString("Event"));
            assertEquals("oceanvietnam", event.getString("channel_id"));
            // Only the presence of these keys is checked, not their values.
            assertTrue(event.has("android_id") && event.has("imei") && event.has("mac_address"));

            activity.CallLogKeyEvent("login_account_finish");
            String login = posts.poll(10, TimeUnit.SECONDS);
            assertEquals("login_account_finish", new JSONObject(login.substring(login.indexOf('{'))).getString("Event"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exceptionsReachCrashReportOnlyWhenTheConfigTurnsItOn() {
        launch();
        activity.CallSendException("lost");
        // With the plain launch, no CrashReport entry is logged at all.
        assertTrue(ShadowLog.getLogsForTag("CrashReport").isEmpty());
        closeGame();

        startAnew();
        // The second launch uses the debuggable configuration, under which reports are sent.
        launchDebuggable();
        activity.CallSendException("boom");
        // The assertion expects the second CrashReport entry, index 1, to carry the caught
        // message.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReport").get(1);
        assertEquals("app test-app caught: boom", report.msg);
    }

    @Test
    public void locationWithoutPermissionFails() throws Exception {
        launch();
        activity.CallGetLocation();
        // No permission is granted here, so the reply reports common_result "0".
        assertEquals("0", new JSONObject(lastPayload("TypeSDK.NotifyGetLocation")).getString("common_result"));
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void locationNamesCountryAndProvinceOfTheLastKnownPlace() throws Exception {
        // Fine permission plus a last-known GPS fix gives an immediate answer without waiting for
        // an update.
        LocationManager manager = launchWithGps(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, hanoi());
        activity.CallGetLocation();
        JSONObject answer = new JSONObject(lastPayload("TypeSDK.NotifyGetLocation"));
        assertEquals("1", answer.getString("common_result"));
        // The reply carries the country in common_reason and the province in city_name.
        assertEquals("Vietnam", answer.getString("common_reason"));
        assertEquals("Hà Nội", answer.getString("city_name"));
        // The tolerance absorbs the narrowing of 21.03 to float and back to double.
        assertEquals(21.03f, (float) answer.getDouble("latitude"), 0.001f);
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void locationWaitsForAFreshUpdateWhenNoneIsKnown() throws Exception {
        // Coarse permission alone is enough to get past the permission check.
        LocationManager manager = launchWithGps(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.CallGetLocation();
        // No fix is known yet, so nothing is sent until an update arrives.
        assertNull(lastPayload("TypeSDK.NotifyGetLocation"));
        shadowOf(manager).simulateLocation(hanoi());
        // Lets the main looper deliver the simulated update before the reply is read.
        idle();
        assertEquals("Vietnam", new JSONObject(lastPayload("TypeSDK.NotifyGetLocation")).getString("common_reason"));
    }

    /** Starts the game with that location permission granted and the GPS on. */
    private LocationManager launchWithGps(String permission) {
        // Granted before launch, so the permission is already in place when CallGetLocation checks
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        launch();
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // Enables GPS so the enabled-provider list that the request scans is not empty.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    private static Location hanoi() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(21.03);
        location.setLongitude(105.85);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A geocoder that knows one place. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * Ignores the coordinates and maxResults and always returns this one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("vi", "VN"));
            address.setCountryName("Vietnam");
            address.setAdminArea("Hà Nội");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void pickedImageIsSavedAtTheRequestedSizeInThePathsFormat() throws Exception {
        // Granted up front, so CallPickImage goes to the chooser instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        launch();
        File picked = folder.newFile("picked.png");
        // Copies a bundled drawable into a real file that the picked URI can point at.
        try (InputStream in = activity.getResources().openRawResource(R.drawable.flow);
             FileOutputStream out = new FileOutputStream(picked)) {
            in.transferTo(out);
        }
        File saved = new File(folder.getRoot(), "avatar.png");
        // Asks for a 16 by 16 image saved as avatar.png in the temporary folder.
        activity.CallPickImage(new JSONObject().put("image_res_width", 16).put("image_res_height", 16)
                .put("image_file_path", saved.getPath()).toString());

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Hands back the picked file as a file URI, as a chooser result would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject result = new JSONObject(lastPayload("TypeSDK.NotifyPickImage"));
        assertEquals("1", result.getString("common_result"));
        assertEquals(saved.getPath(), result.getString("image_file_path"));
        try (FileInputStream in = new FileInputStream(saved)) {
            // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 are
            // compared.
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, StandardCharsets.US_ASCII));
        }
        try (FileInputStream in = new FileInputStream(saved)) {
            // A width of 16 shows the image was scaled to the requested size.
            assertEquals(16, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void refusedOrCancelledImagePickReportsFailure() throws Exception {
        launch();
        activity.CallPickImage("{}");
        // Without the permission, CallPickImage asks for it first, and the test answers that same
        // request by its code.
        String permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("0", new JSONObject(lastPayload("TypeSDK.NotifyPickImage")).getString("common_result"));

        // Clears the recorded logs before the second round, a grant followed by a cancel.
        ShadowLog.clear();
        // Granting starts the chooser, and cancelling it must also report failure.
        activity.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("0", new JSONObject(lastPayload("TypeSDK.NotifyPickImage")).getString("common_result"));
    }

    @Test
    public void focusHidesTheSystemBarsTwoSecondsLater() {
        launch();
        activity.onWindowFocusChanged(true);
        View decor = activity.getWindow().getDecorView();
        // Right after focus returns, the navigation bar is still shown.
        assertFalse((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Advances the clock two seconds, when the hide is due.
        elapse(2000);
        int flags = decor.getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }
}
