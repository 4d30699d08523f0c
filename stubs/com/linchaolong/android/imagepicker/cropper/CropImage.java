/*
 * Stand-in for the image cropper (not served here): the settings a crop takes. There is no crop
 * screen; ImagePicker writes the picked image as these settings ask.
 */
package com.linchaolong.android.imagepicker.cropper;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropImage {
    public static class ActivityBuilder {
        private boolean multiTouchEnabled;
        private CropImageView.Guidelines guidelines;
        private CropImageView.CropShape cropShape;
        private int aspectRatioX, aspectRatioY;
        private boolean noCropMode;
        private boolean noGenerateImage;
        private int requestedWidth, requestedHeight;
        private Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
        private Uri outputUri;

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            this.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setNoCropMode(boolean noCropMode) {
            this.noCropMode = noCropMode;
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
