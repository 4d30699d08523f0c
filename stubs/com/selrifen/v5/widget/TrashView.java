/*
 * Stand-in for the channel SDK's trash target (not rebuilt here): the trash image inside a frame.
 */
package com.selrifen.v5.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.Util;

public class TrashView extends FrameLayout {
    private final FrameLayout trashFrame;
    private final ImageView imageView;

    public TrashView(Context context) {
        super(context);
        int size = Util.convertDPToPixels(context, 48);
        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.com_gamota_ic_trash);
        trashFrame = new FrameLayout(context);
        trashFrame.addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
        addView(trashFrame, new LayoutParams(size * 2, size * 2, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public FrameLayout getTrashFrame() {
        return trashFrame;
    }
}
