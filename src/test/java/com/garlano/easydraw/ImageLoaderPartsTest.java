/*
 * Checks the bundled image-loader helpers against the universal image loader's types: sample-size
 * and scale arithmetic from ImageSizeUtils, size resolution through SizedImageAware, bitmap
 * capture through BitmapCaptureListener, and loader pausing through ScrollPauseListener. The
 * sizing tests share a 1000×600 source and a 200×200 target. RecordingLoader replaces the loader's
 * pause and resume with calls that only record their names, so the scroll test can compare the
 * exact sequence of calls.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.valtano.imageloader.core.aware.SizedImageAware;
import com.valtano.imageloader.core.support.BitmapCaptureListener;
import com.valtano.imageloader.core.support.ScrollPauseListener;
import com.valtano.imageloader.util.ImageSizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 20: the bundled image-loader parts, on the real loader.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderPartsTest {
    private static final ImageSize SOURCE = new ImageSize(1000, 600);
    private static final ImageSize TARGET = new ImageSize(200, 200);

    /**
     * Records what the listener asks of the loader.
     */
    private static class RecordingLoader extends ImageLoader {
        /**
         * Names of the loader calls, in the order the listener made them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void pause() {
            calls.add("pause");
        }

        @Override
        public void resume() {
            calls.add("resume");
        }
    }

    @Test
    public void sampleSizeFollowsScaleTypeAndPowerOfTwo() {
        // The ratios are 1000/200 = 5 and 600/200 = 3. FIT_INSIDE takes the larger (5, or 4 when
        // limited to a power of two) and CROP the smaller (3, or 2). A 100×50 source, already
        // smaller than the target, gives 1.
        assertEquals(4, ImageSizeUtils.computeSampleSize(SOURCE, TARGET, ViewScaleType.FIT_INSIDE, true));
        assertEquals(5, ImageSizeUtils.computeSampleSize(SOURCE, TARGET, ViewScaleType.FIT_INSIDE, false));
        assertEquals(2, ImageSizeUtils.computeSampleSize(SOURCE, TARGET, ViewScaleType.CROP, true));
        assertEquals(3, ImageSizeUtils.computeSampleSize(SOURCE, TARGET, ViewScaleType.CROP, false));
        assertEquals(1, ImageSizeUtils.computeSampleSize(new ImageSize(100, 50), TARGET, ViewScaleType.CROP, false));
    }

    @Test
    public void imageScaleShrinksOnlyWhereItMust() {
        // FIT_INSIDE takes the smaller scale, 200/1000 = 0.2, and CROP the larger, 200/600 ≈
        // 0.333. A 100×50 source is not enlarged without the last flag (1), but with it a 100×100
        // source is scaled 200/100 = 2.
        assertEquals(0.2f, ImageSizeUtils.computeImageScale(SOURCE, TARGET, ViewScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(0.333f, ImageSizeUtils.computeImageScale(SOURCE, TARGET, ViewScaleType.CROP, false), 1e-3);
        assertEquals(1f, ImageSizeUtils.computeImageScale(new ImageSize(100, 50), TARGET, ViewScaleType.CROP, false), 1e-6);
        assertEquals(2f, ImageSizeUtils.computeImageScale(new ImageSize(100, 100), TARGET, ViewScaleType.CROP, true), 1e-6);
    }

    @Test
    public void sizedTargetReportsItsSizeAndDefaultsFillTheRest() {
        SizedImageAware aware = new SizedImageAware(new ImageSize(0, 50), ViewScaleType.CROP);
        // The zero width is taken from the default, 100, while the set height of 50 is kept.
        ImageSize size = ImageSizeUtils.determineImageSize(aware, new ImageSize(100, 100));
        assertEquals(100, size.getWidth());
        assertEquals(50, size.getHeight());
    }

    @Test
    public void captureListenerKeepsBitmapLoadedForSizedTarget() throws InterruptedException {
        ((Application) Screens.app()).onTerminate();
        BitmapCaptureListener listener = new BitmapCaptureListener();
        // Loads a bundled asset into a 48×48 target and polls until the listener holds the bitmap;
        // the test allows a decoded width of at most 96, twice the target.
        EasyDrawApplication.getImageLoader().displayImage("assets://emotions/emotion1.png",
                new SizedImageAware(new ImageSize(48, 48), ViewScaleType.FIT_INSIDE), listener);
        Screens.idleUntil(() -> listener.getBitmap() != null);
        assertTrue(listener.getBitmap().getWidth() <= 96);
    }

    @Test
    public void scrollPausesLoaderAndRestResumesIt() {
        RecordingLoader loader = new RecordingLoader();
        List<Integer> passedOn = new ArrayList<>();
        AbsListView.OnScrollListener inner = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                passedOn.add(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        };
        // From the calls recorded below, touch scrolling pauses the loader, a fling does not, and
        // going idle resumes it; every state change is also passed on to the inner listener.
        ScrollPauseListener listener = new ScrollPauseListener(loader, true, false, inner);

        listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        assertEquals(List.of("pause", "resume"), loader.calls);
        assertEquals(3, passedOn.size());
    }
}
