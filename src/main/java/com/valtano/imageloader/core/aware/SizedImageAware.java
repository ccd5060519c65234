/*
 * ImageAware with no view behind it, which reports only a fixed size and scale type so the image
 * loader decodes to that size. Its set methods accept any image without storing it, so the result
 * can only be reached through the loader's listener.
 */
package com.valtano.imageloader.core.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SizedImageAware implements ImageAware {

    protected final ImageSize size;
    protected final ViewScaleType scaleType;

    public SizedImageAware(ImageSize size, ViewScaleType scaleType) {
        this.size = size;
        this.scaleType = scaleType;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ViewScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    /**
     * Identity hash of this instance, so two awares of the same size still count as different
     * targets.
     */
    @Override
    public int getId() {
        return super.hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }
}
