/*
 * Stand-in for the image cropper (not served here): the settings a crop takes. There is no crop
 * screen, so the settings of that screen are taken and not kept; ImagePicker writes the picked
 * image as the others ask.
 */
package com.linchaolong.android.imagepicker.cropper;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Collects crop settings. setMultiTouchEnabled, setGuidelines, setCropShape and setAspectRatio
 * ignore their arguments in this stub and just return the builder, unlike the cropper library,
 * whose builder stores each one in the options passed to its crop screen.
 */
public class CropImage {
    public static class ActivityBuilder {
        private boolean noGenerateImage;
        private int requestedWidth, requestedHeight;
        private Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
        private Uri outputUri;

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        public ActivityBuilder setNoCropMode(boolean noCropMode) {
            return this;
        }

        public ActivityBuilder setNoGenerateImageImage(boolean noGenerateImage) {
            this.noGenerateImage = noGenerateImage;
            return this;
        }

        public ActivityBuilder setRequestedSize(int requestedWidth, int requestedHeight) {
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat outputCompressFormat) {
            this.outputCompressFormat = outputCompressFormat;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        public boolean isNoGenerateImage() {
            return noGenerateImage;
        }

        public int getRequestedWidth() {
            return requestedWidth;
        }

        public int getRequestedHeight() {
            return requestedHeight;
        }

        public Bitmap.CompressFormat getOutputCompressFormat() {
            return outputCompressFormat;
        }

        public Uri getOutputUri() {
            return outputUri;
        }
    }
}
