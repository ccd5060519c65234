package com.valtano.imageloader.core.support;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A {@link SimpleImageLoadingListener} that keeps the loaded Bitmap.
 */
public class BitmapCaptureListener extends SimpleImageLoadingListener {

    /**
     * Stays null until a load completes; a later completion overwrites it.
     */
    private Bitmap bitmap;

    /**
     * @return The Bitmap for the load process.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onLoadingComplete(String ignore1, View ignore2, Bitmap loadedBitmap) {
        bitmap = loadedBitmap;
    }
}
