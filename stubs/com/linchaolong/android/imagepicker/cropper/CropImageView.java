/*
 * Stand-in for the image cropper's view (not served here): only the constants used.
 */
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF
    }

    public enum CropShape {
        RECTANGLE
    }
}
