/*
 * Lets the user pick one or several images through the system chooser and reports the outcome to
 * the game's camera listener as one message. A start method stores the proxy activity and launches
 * the chooser under its own request code. The proxy later hands the result to onActivityResult,
 * which resolves each picked URI to a path through that stored proxy. The shared instance keeps
 * only the latest proxy, so each result must follow its own start call.
 */
package com.quanetra.plugin.androidnative.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quanetra.plugin.androidnative.AndroidNativeProxy;
import com.quanetra.plugin.androidnative.utils.NativeUtility;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the system's chooser for the game. Results come back to
 * AndroidNativeProxy.onActivityResult under 291 (one image) and 2930 (several), and go to the
 * game's AndroidCamera object as "resultCode|path" or "resultCode|path|path...".
 */
public class CameraAPI {
    public static final int CHOOSE_IMAGE_REQUEST = 291;
    public static final int CHOOSE_IMAGES_REQUEST = 2930;

    private static final String LISTENER_NAME = "AndroidCamera";
    private static final String IMAGE_PICKED_CALLBACK = "OnImagePickedCallback";
    private static final String IMAGES_PICKED_CALLBACK = "OnImagesPickedCallback";

    /**
     * Created lazily under the class lock; every caller shares it and its proxy field.
     */
    private static CameraAPI instance;
    private AndroidNativeProxy proxy;

    public static synchronized CameraAPI GetInstance() {
        if (instance == null) {
            instance = new CameraAPI();
        }
        return instance;
    }

    public void StartImageChooser(AndroidNativeProxy proxy) {
        startChooser(proxy, false, CHOOSE_IMAGE_REQUEST);
    }

    public void StartImagesChooser(AndroidNativeProxy proxy) {
        startChooser(proxy, true, CHOOSE_IMAGES_REQUEST);
    }

    private void startChooser(AndroidNativeProxy proxy, boolean several, int requestCode) {
        // Read back in onActivityResult to resolve URIs; a later start replaces it.
        this.proxy = proxy;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Passed as false for the single chooser, so only request 2930 allows several picks.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, several);
        proxy.startActivityForResult(Intent.createChooser(intent, "Select Image"), requestCode);
    }

    /**
     * A cancel, or a pick with no image, sends "0|resultCode". A path that can't be found sends
     * "0|" and the reason.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than 2930 answers on the single-image callback.
        String callback = requestCode == CHOOSE_IMAGES_REQUEST ? IMAGES_PICKED_CALLBACK : IMAGE_PICKED_CALLBACK;
        List<Uri> uris = new ArrayList<>();
        // ClipData wins when both are present, because the clip already lists every item and also
        // taking getData would repeat the first one. For example, data a.png plus clip [a.png,
        // b.jpg] gives two URIs, not three.
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        // RESULT_OK is -1, so one picked file sends "-1|/sdcard/DCIM/a.png", while an OK result
        // with no URI sends "0|-1".
        if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
            UnityPlayer.UnitySendMessage(LISTENER_NAME, callback, Activity.RESULT_CANCELED + "|" + resultCode);
            return;
        }
        // One path that fails aborts the whole list, so no partial result is sent.
        try {
            String[] paths = new String[uris.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = new File(proxy.getFilePath(proxy.getApplicationContext(), uris.get(i))).getAbsolutePath();
            }
            UnityPlayer.UnitySendMessage(LISTENER_NAME, callback, resultCode + "|" + NativeUtility.ArrayToString(paths));
        } catch (Exception e) {
            Log.d("AndroidNative", "CameraAPI: " + e);
            UnityPlayer.UnitySendMessage(LISTENER_NAME, callback, Activity.RESULT_CANCELED + "|" + e.getMessage());
        }
    }
}
