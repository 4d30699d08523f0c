/*
 * Stand-in for the channel SDK's floating action button (not rebuilt here): a frame that holds
 * the given content view at a small or normal size.
 */
package com.selrifen.v5.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selrifen.v5.commons.Util;

public class FloatingActionButton extends FrameLayout {
    private static final int SMALL_SIZE_DP = 40;
    private static final int NORMAL_SIZE_DP = 56;

    FloatingActionButton(Activity activity, View contentView, boolean useSmallSize) {
        super(activity);
        int size = Util.convertDPToPixels(activity, useSmallSize ? SMALL_SIZE_DP : NORMAL_SIZE_DP);
        addView(contentView, new LayoutParams(size, size));
    }

    /** The button as a whole takes the touches; its content view only shows. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;
        private boolean useSmallSize;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView, boolean useSmallSize) {
            this.contentView = contentView;
            this.useSmallSize = useSmallSize;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, contentView, useSmallSize);
        }
    }
}
