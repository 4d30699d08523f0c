/*
 * A short-lived Activity that Unity-side static starters launch with a TASK_ID extra. onStart
 * reads that id and opens the matching gallery chooser, permission prompt, browser view or bridged
 * intent. The outcome goes back through onActivityResult or onRequestPermissionsResult to Unity
 * via UnitySendMessage or to CameraAPI, and the proxy then finishes. A separate local-notification
 * OPEN action cancels the notification and relaunches the app's launch activity with the
 * notification flag and user info. The intent of the latest onStart is kept in a static field for
 * getStartIntent.
 */
package com.quanetra.plugin.androidnative;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.quanetra.plugin.androidnative.features.CameraAPI;
import com.quanetra.plugin.androidnative.utils.NativeUtility;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Implements the permissions callback so ActivityCompat.requestPermissions delivers its result to
 * this same proxy instance.
 */
public class AndroidNativeProxy extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Extra keys written on the relaunch intent; readers must use these exact strings.
     */
    public static final String APP_ACTIVATED_BY_NOTIFICATOIN = "APP_ACTIVATED_BY_NOTIFICATOIN";
    public static final String NOTIFICATION_USER_INFO = "NOTIFICATION_USER_INFO";

    /**
     * Task ids also serve as startActivityForResult request codes, and they share one switch with
     * CameraAPI's request codes in onActivityResult, so any clash in values fails to compile.
     */
    private static final int REQUEST_PERMISSIONS_TASK = 4;
    private static final int START_ACTIVITY_FOR_RESULT_TASK = 0;
    private static final int CHOOSE_IMAGE_TASK = 1;
    private static final int CHOOSE_IMAGES_TASK = 2;
    private static final int TWITTER_AUTH_TASK = 3;
    private static final int CHOOSE_VIDEO_TASK = 5;
    private static final int CHOOSE_AND_SHARE_VIDEO_TASK = 6;

    private static final String TASK_ID = "TASK_ID";
    private static final String PERMISSIONS_LIST = "PERMISSIONS_LIST";

    private static final String TWITTER_URL_KEY = "TWITTER_URL_KEY";

    /**
     * Passed to requestPermissions only; onRequestPermissionsResult does not check it.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Overwritten on every onStart, so it holds the intent of the latest proxy start, not
     * necessarily a notification one.
     */
    private static Intent _startIntent;

    private static final String BRIDGED_REQUEST_CODE_KEY = "BRIDGED_REQUEST_CODE_KEY";
    private static final String BRIDGED_INTENT_KEY = "BRIDGED_INTENT";

    private static final String CAMERA_SERVICE_LISTENER_NAME = "AndroidCamera";
    private static final String CAMERA_SERVICE_CHOOSE_VIDEO_LISTENER = "OnVideoPickedCallback";

    /**
     * Set only in the CHOOSE_AND_SHARE_VIDEO_TASK start and read when that task's result arrives.
     */
    private String _videoSharingMessage;
    private String _videoSharingCaption;

    @Override
    protected void onStart() {

        Intent intent = getIntent();
        _startIntent = intent;

        Log.d("AndroidNative", "AndroidNativeProxy onStart");

        if (intent != null) {
            String action = intent.getAction();

            // This branch returns early, so it must call super.onStart itself; the call at the end
            // of the method is never reached here.
            if (action != null && action.equals("com.quanetra.plugin.androidnative.local.intent.OPEN")) {
                super.onStart();
                Log.d("AndroidNative", "Application started via Local Notification click");

                // Defaults used when the nested intent or its extras are missing, in which case
                // notification id 0 is cancelled.
                int localNotificatinId = 0;
                String notificationUserInfo = null;

                // The notification click carries an inner Intent under "bundle", and that inner
                // intent's extras hold the id and user info.
                Intent bundle = getIntent().getExtras().getParcelable("bundle");

                if (bundle != null) {
                    Bundle packageBudle = bundle.getExtras();
                    if (packageBudle != null) {
                        localNotificatinId = packageBudle.getInt("ID_KEY");
                        notificationUserInfo = packageBudle
                                .getString("USER_INFO");
                    }
                }

                Log.d("AndroidNative", "Local Notification Id: " + localNotificatinId);

                NotificationManager mNotificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(localNotificatinId);

                // Null when the package has no launch activity; the proxy still finishes, so
                // nothing is shown.
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(
                        this.getPackageName());
                if (launchIntent != null) {
                    launchIntent.putExtra(APP_ACTIVATED_BY_NOTIFICATOIN, true);
                    launchIntent.putExtra(NOTIFICATION_USER_INFO, notificationUserInfo);
                    this.startActivity(launchIntent);
                }

                this.finish();

                return;
            }
        }

        // Without a TASK_ID the value is -1, which reaches the default branch and finishes the
        // proxy.
        int taskId = getIntent().getIntExtra(TASK_ID, -1);
        Log.d("AndroidNative", "AndroidNativeProxy::onStart " + taskId);

        switch (taskId) {
            case START_ACTIVITY_FOR_RESULT_TASK: {
                StartActivity();
                break;
            }


            case CHOOSE_IMAGE_TASK: {
                GetImageFromGallery();
                break;
            }

            case CHOOSE_IMAGES_TASK: {
                GetImagesFromGallery();
                break;
            }

            case CHOOSE_VIDEO_TASK: {
                GetVideoPathFromGallery();
                break;
            }

            case CHOOSE_AND_SHARE_VIDEO_TASK: {

                // Kept in fields because the share intent is built later, in onActivityResult.
                _videoSharingMessage = getIntent().getStringExtra("message");
                _videoSharingCaption = getIntent().getStringExtra("caption");

                GetVideoForSharing();
                break;
            }


            case TWITTER_AUTH_TASK: {
                Log.d("AndroidNative", "AndroidNativeProxy::TWITTER_AUTH_TASK");
                String url = getIntent().getStringExtra(TWITTER_URL_KEY);
                // The result comes back under TWITTER_AUTH_TASK, where onActivityResult only
                // finishes the proxy.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                        TWITTER_AUTH_TASK);
                break;
            }

            case REQUEST_PERMISSIONS_TASK: {

                Log.d("AndroidNative", "AndroidNativeProxy::REQUEST_PERMISSIONS_TASK");
                String permissionListString = getIntent().getStringExtra(PERMISSIONS_LIST);
                // Decodes the string passed to startPermisionsRequestProxy with NativeUtility's
                // format.
                String[] permitionList = NativeUtility.StringToArray(permissionListString);

                for (String permission : permitionList) {
                    Log.d("AndroidNative", "Asking for Permission: " + permission);
                }

                // The answer arrives in onRequestPermissionsResult, which reports to Unity and
                // finishes.
                ActivityCompat.requestPermissions(this, permitionList, REQUEST_CODE_ASK_PERMISSIONS);
                break;
            }

            default: {
                // Unknown ids finish at once; super.onStart below still runs.
                this.finish();
            }
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("AndroidNative", "AndroidNativeProxy onStop");
        super.onStop();
    }

    /**
     * The static starters each build an intent for this proxy from Unity's current activity, tag
     * it with a task id and start it.
     */
    public static void StartTwitterProxyActivity(String url) {
        Intent twitterIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        twitterIntent.putExtra(TASK_ID, TWITTER_AUTH_TASK);
        twitterIntent.putExtra(TWITTER_URL_KEY, url);
        UnityPlayer.currentActivity.startActivity(twitterIntent);
    }

    /**
     * Launches the bridged intent under the caller's own request code (0 if absent). That code is
     * then matched against the task ids in onActivityResult, so a caller code of 1 would be routed
     * to CameraAPI, and an unmatched code only finishes the proxy.
     */
    private void StartActivity() {
        int requestCode = getIntent().getIntExtra(BRIDGED_REQUEST_CODE_KEY, 0);
        startActivityForResult(getIntent()
                        .<Intent>getParcelableExtra(BRIDGED_INTENT_KEY),
                requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d("AndroidNative", "AndroidNativeProxy::onActivityResult " + requestCode + " " + resultCode);

        // No default branch: unmatched codes skip straight to the finish below.
        switch (requestCode) {
            case TWITTER_AUTH_TASK: {

                break;
            }

            case REQUEST_PERMISSIONS_TASK: {
                Log.d("AndroidNative", "REQUEST_PERMISSIONS_TASK");
                break;
            }

            case CHOOSE_AND_SHARE_VIDEO_TASK: {
                // Only a successful pick with a data URI is shared; anything else is just logged.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String path = getFilePath(UnityPlayer.currentActivity.getApplicationContext(), uri);
                        // If getFilePath returns null, this constructor throws
                        // NullPointerException, which the catch below logs.
                        File myFile = new File(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "");
                        share.putExtra(Intent.EXTRA_TEXT, _videoSharingMessage);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myFile));
                        startActivity(Intent.createChooser(share, _videoSharingCaption));
                    } catch (Exception e) {
                        Log.d("AndroidNative", "" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    Log.d("AndroidNative", "Failed to choose video file. Result code: " + resultCode);
                }
                break;
            }

            case CHOOSE_IMAGE_TASK:
            case CameraAPI.CHOOSE_IMAGE_REQUEST:
            case CameraAPI.CHOOSE_IMAGES_REQUEST:
            {
                try {
                    // CameraAPI handles the result and its reporting; errors are logged so the
                    // proxy still finishes.
                    CameraAPI.GetInstance().onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AndroidNative", "AndroidNativeProxy::onActivityResult Error: " + e.getMessage());
                }
                break;
            }

            case CHOOSE_VIDEO_TASK:
            {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String path = getFilePath(UnityPlayer.currentActivity.getApplicationContext(), uri);
                        File myFile = new File(path);
                        // Payload is "resultCode|absolutePath"; with RESULT_OK (-1) and a path of
                        // /sdcard/a.mp4 Unity gets "-1|/sdcard/a.mp4".
                        UnityPlayer.UnitySendMessage(CAMERA_SERVICE_LISTENER_NAME, CAMERA_SERVICE_CHOOSE_VIDEO_LISTENER,
                                Integer.toString(resultCode) + "|" + myFile.getAbsolutePath());
                    } catch (Exception e) {
                        // On failure Unity gets RESULT_CANCELED (0) and the exception message,
                        // e.g. "0|<message>".
                        UnityPlayer.UnitySendMessage(CAMERA_SERVICE_LISTENER_NAME, CAMERA_SERVICE_CHOOSE_VIDEO_LISTENER,
                                Integer.toString(RESULT_CANCELED) + "|" + e.getMessage());
                        Log.d("AndroidNative", "" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // The second field is the raw result code, so a user backing out gives "0|0".
                    UnityPlayer.UnitySendMessage(CAMERA_SERVICE_LISTENER_NAME, CAMERA_SERVICE_CHOOSE_VIDEO_LISTENER,
                            Integer.toString(RESULT_CANCELED) + "|" + Integer.toString(resultCode));
                    Log.d("AndroidNative", "Failed to choose video file. Result code: " + resultCode);
                }
                break;
            }
        }

        // Every result, handled or not, ends with the proxy finishing.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        Log.d("AndroidNative", "onRequestPermissionsResult");
        // Payload is the permissions array and the grant results array, each encoded by
        // NativeUtility.ArrayToString and joined by "|%|".
        UnityPlayer.UnitySendMessage("PermissionsManager", "OnPermissionsResult",
                NativeUtility.ArrayToString(permissions) + "|%|" + NativeUtility.ArrayToString(grantResults));
        this.finish();
    }

    /**
     * Null until some proxy instance has run onStart.
     */
    public static Intent getStartIntent() {

        return _startIntent;
    }

    public static void startProxyForResult(Intent intent, int requestCode) {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, START_ACTIVITY_FOR_RESULT_TASK);
        proxyIntent.putExtra(BRIDGED_REQUEST_CODE_KEY, requestCode);
        // The caller's intent travels as a parcelable extra and is unpacked by StartActivity.
        proxyIntent.putExtra(BRIDGED_INTENT_KEY, intent);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }

    public static void startVideoChooserProxy() {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, CHOOSE_VIDEO_TASK);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }

    public static void getVideoAndStartSharing(String message, String caption) {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, CHOOSE_AND_SHARE_VIDEO_TASK);
        // Read back in onStart into the sharing fields.
        proxyIntent.putExtra("message", message);
        proxyIntent.putExtra("caption", caption);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }

    public static void startImageChooserProxy() {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, CHOOSE_IMAGE_TASK);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }

    public static void startImagesChooserProxy() {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, CHOOSE_IMAGES_TASK);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }


    public static void startPermisionsRequestProxy(String permissions) {
        Intent proxyIntent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        proxyIntent.putExtra(TASK_ID, REQUEST_PERMISSIONS_TASK);
        proxyIntent.putExtra(PERMISSIONS_LIST, permissions);
        UnityPlayer.currentActivity.startActivity(proxyIntent);
    }

    /**
     * Turns a picked URI into a filesystem path. On KitKat and later, document URIs are first
     * mapped by authority: external-storage documents become a path directly, download documents
     * are rewritten to a public-downloads content URI, and media documents become their MediaStore
     * collection plus an _id selection. A content URI is then queried for its DATA column, a file
     * URI yields its path, and anything else returns null.
     */
    public String getFilePath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For a document id "primary:DCIM/a.mp4", split[1] is "DCIM/a.mp4" and is appended
                // to the external storage directory; the part before the colon is not used.
                final String[] split = docId.split(":");

                return Environment.getExternalStorageDirectory() + "/" + split[1];

            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a long, so a non-numeric id throws
                // NumberFormatException to the caller's catch.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // For "video:42" the type is "video", so the query runs on the video collection
                // with _id=42.
                final String type = split[0];

                // An unrecognised type keeps the document URI but still applies the _id selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };

            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {

            // The DATA column holds the file path on disk.
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs,
                                null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // An empty cursor falls through to the null return.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                }
            } finally {
                // The cursor is closed in every case, including the early return above.
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    /**
     * These three checks compare the URI authority with the fixed authority strings that
     * getFilePath branches on.
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public void GetImageFromGallery() {
        // CameraAPI starts its chooser from this activity, so the result returns here under
        // CameraAPI's request codes.
        CameraAPI.GetInstance().StartImageChooser(this);
    }

    public void GetImagesFromGallery() {
        CameraAPI.GetInstance().StartImagesChooser(this);
    }

    public void GetVideoForSharing() {

        Intent videoIntent = new Intent();
        videoIntent.setType("video/*");
        videoIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Chooser over ACTION_GET_CONTENT for any video; the pick returns to the share branch of
        // onActivityResult.
        startActivityForResult(Intent.createChooser(videoIntent, "Select Video"), CHOOSE_AND_SHARE_VIDEO_TASK);
    }

    public void GetVideoPathFromGallery() {

        Intent videoIntent = new Intent();
        videoIntent.setType("video/*");
        videoIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Same picker, but the result is reported to Unity's AndroidCamera object instead of
        // shared.
        startActivityForResult(Intent.createChooser(videoIntent, "Select Video"), CHOOSE_VIDEO_TASK);
    }

}
