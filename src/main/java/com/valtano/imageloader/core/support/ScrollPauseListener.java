package com.valtano.imageloader.core.support;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses the {@link ImageLoader} while the list is scrolled or flung and resumes it when the list comes to rest.
 */
public class ScrollPauseListener implements OnScrollListener {
	
	private ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * Optional; null when built with the three-argument constructor, and every event is still
     * handled without it.
     */
    private final OnScrollListener scrollListener;

    /**
     *
     * @param imageLoader {@linkplain ImageLoader} instance for controlling
     * @param pauseOnScroll Whether {@linkplain ImageLoader#pause() pause} ImageLoader during scrolling
     * @param pauseOnFling Whether {@linkplain ImageLoader#pause() pause} ImageLoader during fling
     */
    public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * allows using an inner {@link OnScrollListener}.
     * @param imageLoader {@linkplain ImageLoader} instance for controlling
     * @param pauseOnScroll Whether {@linkplain ImageLoader#pause() pause} ImageLoader during scrolling
     * @param pauseOnFling Whether {@linkplain ImageLoader#pause() pause} ImageLoader during fling
     * @param customListener Your custom {@link OnScrollListener} for {@linkplain AbsListView list view} which also
     *                          will get scroll events
     */
    public ScrollPauseListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.scrollListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest always resumes the loader, even when neither flag is set, so a resume may
        // arrive without a matching pause.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // The wrapped listener sees each state change after the loader has been paused or resumed;
        // states other than the three handled ones reach it untouched.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Scroll positions don't affect the loader; they are only passed on.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
