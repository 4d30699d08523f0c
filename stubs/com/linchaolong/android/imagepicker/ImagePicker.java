/*
 * Stand-in for the image picker and cropper library (not served here). It asks for read access
 * to images, opens the system's image chooser, and writes the picked image to the crop settings'
 * output uri: copied as it is when no new image is to be made, else resized to the requested size
 * and saved in the requested format. With no output uri the picked uri is reported as it is.
 */
package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    public static final int PICK_IMAGE_REQUEST_CODE = 0x3A01;
    public static final int PERMISSION_REQUEST_CODE = 0x3A02;
    private static final String TAG = "ImagePicker";
    private Callback callback;

    public interface Callback {
        void onPickImage(Uri imageUri);

        void onCropImage(Uri imageUri);

        void cropConfig(CropImage.ActivityBuilder builder);

        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);

        void onUserCancel();
    }

    public void startChooser(Activity activity, Callback callback) {
        this.callback = callback;
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            openChooser(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    private void openChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || callback == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser(activity);
        } else {
            callback.onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.onUserCancel();
            return;
        }
        Uri picked = data.getData();
        callback.onPickImage(picked);
        // Here no crop screen opens: the picked image goes straight to the output uri, either
        // copied or only scaled to the requested size. The library instead opens its crop screen
        // so that the user chooses an area first.
        CropImage.ActivityBuilder builder = new CropImage.ActivityBuilder();
        callback.cropConfig(builder);
        Uri output = builder.getOutputUri();
        if (output == null) {
            callback.onCropImage(picked);
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = "content".equals(output.getScheme())
                     ? activity.getContentResolver().openOutputStream(output) : new FileOutputStream(output.getPath())) {
            if (builder.isNoGenerateImage()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (builder.getRequestedWidth() > 0 && builder.getRequestedHeight() > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, builder.getRequestedWidth(), builder.getRequestedHeight(), true);
                }
                bitmap.compress(builder.getOutputCompressFormat(), 90, out);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't write " + output, e);
            callback.onUserCancel();
            return;
        }
        callback.onCropImage(output);
    }
}
