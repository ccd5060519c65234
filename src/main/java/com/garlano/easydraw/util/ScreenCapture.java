/*
 * Takes screenshots through the MediaProjection API. A process-wide instance mirrors the screen
 * into a virtual display backed by an ImageReader and turns one frame into a Bitmap. Callers set
 * the projection manager, start the projection with the consent result intent, call capture as
 * often as needed and then call stopCapture to release everything.
 */
package com.garlano.easydraw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garlano.easydraw.R;

import java.nio.ByteBuffer;

public class ScreenCapture {
    private final static String TAG = ScreenCapture.class.getSimpleName();
    private static ScreenCapture instance;
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    private MediaProjectionManager projectionManager;
    private MediaProjection projection;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private MediaProjectionCallback callback;
    private Context context;

    private ScreenCapture(Context context) {
        this.context = context;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
    }

    public static ScreenCapture getInstance(Context context) {
        // Only the first call builds the instance, so its context and its screen size and density
        // are the ones used from then on.
        if (instance == null) {
            synchronized (ScreenCapture.class) {
                instance = new ScreenCapture(context);
            }
        }
        return instance;
    }

    private VirtualDisplay createVirtualDisplay() {
        // AUTO_MIRROR makes the virtual display show the default display's content, drawn into the
        // reader's surface.
        return projection.createVirtualDisplay(context.getString(R.string.app_name), screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    public void stopCapture() {
        if (projection != null) {
            projection.stop();
            projection = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void startProjection(Intent data) {
        callback = new MediaProjectionCallback();
        // The data intent must be the one returned by the screen-capture consent activity;
        // RESULT_OK is passed whatever the actual result was.
        projection = projectionManager.getMediaProjection(Activity.RESULT_OK, data);
        projection.registerCallback(callback, null);
    }

    public void setProjectionManager(MediaProjectionManager projectionManager) {
        this.projectionManager = projectionManager;
    }

    public Bitmap capture() {
        // A new reader holding at most one image, and a new virtual display, are made on every
        // call; those of an earlier call are released first.
        if (virtualDisplay != null) virtualDisplay.release();
        if (imageReader != null) imageReader.close();
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        virtualDisplay = createVirtualDisplay();
        // The one-second sleep gives the display time to deliver a frame and blocks the calling
        // thread; if no frame has arrived, acquireLatestImage returns null and the next line
        // throws.
        SystemClock.sleep(1000);
        Image image = imageReader.acquireLatestImage();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        // Rows may be wider than the screen: e.g. width 1080, pixel stride 4 and row stride 4352
        // give 32 bytes of padding and a 1088-pixel-wide bitmap, which is then cropped back to
        // 1080.
        int rowPadding = planes[0].getRowStride() - pixelStride*screenWidth;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth + rowPadding/pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, screenWidth, screenHeight);
        image.close();
        return bmp;
    }

    private class MediaProjectionCallback  extends MediaProjection.Callback {
        @Override
        public void onStop() {
            // Only logs; the fields are not cleared, so stopCapture still has to be called.
            Logger.error(TAG, "MediaProjectionCallback stop");
        }
    }
}
