package com.valtano.imageloader.util;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Computes sample sizes and scales used to load scaled images
 */
public final class ImageSizeUtils {

    /**
     * Computes the sample size for decoding an image of the source size down to the target size.
     *
     * @param srcSize          Source image size
     * @param targetSize       Target size before scaling
     * @param scaleType        Scale type
     * @param powerOf2Scaling  Whether to use power of 2 scale factor
     * @return Computed sample size, at least 1
     */
    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scaling) {
        int sampleSize = 1;

        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        // Integer division, so both target dimensions must be non-zero or this throws
        // ArithmeticException. Example: 1000x600 to 200x200 gives widthScale 5 and heightScale 3.
        int widthScale = srcWidth / targetWidth;
        int heightScale = srcHeight / targetHeight;

        // Scale types other than FIT_INSIDE and CROP keep sampleSize 1.
        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOf2Scaling) {
                    // Halves while either side still covers its target: 1000x600 to 200x200 yields
                    // 4 (250x150 after two halvings). Without power-of-2 scaling the larger scale,
                    // 5, is taken.
                    while (srcWidth / 2 >= targetWidth || srcHeight / 2 >= targetHeight) {
                        srcWidth /= 2;
                        srcHeight /= 2;
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.max(widthScale, heightScale);
                }
                break;

            case CROP:
                if (powerOf2Scaling) {
                    // Halves only while both sides stay at or above target, so neither falls
                    // short: the same input yields 2 (500x300). Without power-of-2 scaling the
                    // smaller scale, 3, is taken.
                    while (srcWidth / 2 >= targetWidth && srcHeight / 2 >= targetHeight) {
                        srcWidth /= 2;
                        srcHeight /= 2;
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.min(widthScale, heightScale);
                }
                break;
        }

        // A source smaller than the target gives 0 from integer division; clamped so the sample
        // size is never below 1.
        return (sampleSize < 1) ? 1 : sampleSize;
    }

    /**
     * Computes image size for provided image aware. A dimension it doesn't report (zero or less)
     * is taken from the default size.
     * 
     * @param imageAware {@link ImageAware}
     * @param defaultSize Size whose dimensions are used where the image aware reports none
     * @return {@link ImageSize Image size} for the image aware
     */
    public static ImageSize determineImageSize(ImageAware imageAware, ImageSize defaultSize) {
        int width = imageAware.getWidth();
        if (width <= 0) width = defaultSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0) height = defaultSize.getHeight();

        return new ImageSize(width, height);
    }

    /**
     * Computes scale of target size (<b>targetSize</b>) to source size (<b>srcSize</b>).
     *
     * @param srcSize     Size of source image
     * @param targetSize  Size to scale source image
     * @param scaleType   Scale type for image scaling
     * @param powerOf2Scaling  Whether to use power of 2 scale factor
     * @return Computed scale
     */
    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scaling) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        // Float division here, so 1000x600 to 200x200 gives 5.0 and 3.0.
        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;
        // Match target width when width limits the fit (FIT_INSIDE) or needs less shrinking
        // (CROP); otherwise match height. Example: FIT_INSIDE gives 200x120, CROP gives 333x200.
        // Other scale types take the height branch.
        if ((scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || 
            (scaleType == ViewScaleType.CROP && widthScale < heightScale)) {
        	destWidth = targetWidth;
        	destHeight = (int) (srcHeight / widthScale);
        }
        else {
        	destWidth = (int) (srcWidth / heightScale);
        	destHeight = targetHeight;
        }

        float scale = 1;
		// Without power-of-2 scaling only shrinking in both dimensions changes the scale; with it,
		// any change in both does, upscaling included. Otherwise 1 is returned. Example: 200 /
		// 1000 = 0.2.
		if (!powerOf2Scaling && destWidth < srcWidth && destHeight < srcHeight ||
			powerOf2Scaling && destWidth != srcWidth && destHeight != srcHeight) {
            scale = (float) destWidth / srcWidth;
        }

        return scale;
    }
}
