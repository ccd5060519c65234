/*
 * Pages through the saved images listed by ImageStorage, shows a one-based counter for the current
 * page, and offers share and delete buttons in the header. When images exist, the header and ad
 * start hidden; a tap on a page fades them in and starts a three-second IdleTimer whose finish
 * fades them out. With no images, an empty view is shown instead, and tapping it closes the
 * activity. DeleteImageTask deletes the file and re-reads the list in the background, then rebinds
 * the adapter and either moves to a neighbouring page or switches to the empty state. imagePaths
 * is shared by the pager, the counter, both buttons and the task.
 */
package com.garlano.easydraw.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.StringPagerAdapter;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.util.DialogFactory;
import com.garlano.easydraw.util.ImageStorage;
import com.garlano.easydraw.util.Logger;

public class GalleryActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = GalleryActivity.class.getSimpleName();
    private ViewPager viewPager;
    private StringPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private TextView positionText;
    private View noImageView;

    private ImageButton shareButton;
    private ImageButton deleteButton;

    /**
     * Replaced as a whole after each delete; every index into it comes from the pager's current
     * item.
     */
    private String[] imagePaths;
    /**
     * Starting page taken from the intent; it is only set when images exist, so with none it stays
     * 0.
     */
    private int currentIndex;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tracker.initTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.trackScreen(this);
    }

    private void chooseLayout() {
        if (imagePaths.length > 0)
            showViewer();
        else
            showEmptyState();
    }

    private void showViewer() {
        headerLayout.setVisibility(View.GONE);

        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        indicatorLayout.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.GONE);
        hideHeader();
        hideAd();
    }

    private void showEmptyState() {
        headerLayout.setVisibility(View.VISIBLE);

        shareButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        noImageView.setVisibility(View.VISIBLE);
        // Cancelling stops a pending finish from fading out the header that the empty state has
        // just shown.
        autoHideTimer.cancel();
        showHeader();
        showAd();
    }

    private void deleteCurrentImage() {
        // The index and path are captured now and handed to the task, so later page changes do not
        // change which image is deleted.
        int currentIndex = viewPager.getCurrentItem();
        String path = imagePaths[currentIndex];
        Tracker.trackButtonClickWithNote(this, ScreenName.GALLERYACTIVITY, ButtonLabel.GALLERY_DELETE, "(path:" + path + ")");
        new DeleteImageTask(currentIndex, path).execute();
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.activity_gallery_pager);
        viewPager.setOnPageChangeListener(this);

        pagerAdapter = new StringPagerAdapter(getSupportFragmentManager(), imagePaths, touchListener);
        viewPager.setAdapter(pagerAdapter);

        indicatorLayout = (LinearLayout) findViewById(R.id.activity_gallery_indicator_layout);
        indicatorLayout.setVisibility(View.VISIBLE);

        positionText = (TextView) findViewById(R.id.activity_gallery_pos);
        
        // noImageView must exist before initViews calls chooseLayout, which toggles its
        // visibility.
        setupEmptyView();

        // Jumps to the page without animation; the counter is then set by a direct call, because
        // the listener does not fire when the pager is already on that page, as with index 0.
        viewPager.setCurrentItem(currentIndex, false);

        onPageSelected(currentIndex);
    }

    private void setupEmptyView() {
        noImageView = findViewById(R.id.activity_gallery_no_image);
        noImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imagePopView = (ImageView) noImageView.findViewById(R.id.view_popup_msg_doll);
        final AnimationDrawable dollAnimation = (AnimationDrawable)
        imagePopView.getBackground();
        // Posted so the animation starts once the view is attached, not during onCreate.
        imagePopView.post(new Runnable() {

            @Override
            public void run() {
                dollAnimation.start();
            }
        });

        TextView imageMessageText = (TextView) noImageView.findViewById(R.id.view_popup_msg_text);
        imageMessageText.setText(getString(R.string.gallery_no_image));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a one-based position, e.g. page 0 of 5 reads "1 / 5".
        positionText.setText((position + 1) + " / " + imagePaths.length);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        Logger.info(TAG, "");

        // 3000 ms in total with 1000 ms ticks; it is created before initViews because
        // showEmptyState cancels it.
        autoHideTimer = new IdleTimer(3 * 1000, 1 * 1000);

        imagePaths = ImageStorage.listImagePaths();
        if (imagePaths.length > 0) {
            // A value of -1 selects the last image, e.g. with 4 images the index becomes 3.
            currentIndex = getIntent().getIntExtra("gallery_index", 0);
            if (currentIndex == -1)
                currentIndex = imagePaths.length - 1;
        }

        initViews();
    }

    /**
     * The ad layout is prepared before chooseLayout, which shows or hides the ad.
     */
    protected void initViews() {
        super.initViews();

        initAdLayout();
        initPager();
        chooseLayout();
    }

    @Override
    protected void findHeaderViews() {
        super.findHeaderViews();

        deleteButton = addHeaderButton(R.drawable.header_delete);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is deleted until the dialog's click callback runs.
                DialogFactory.createDeletePhotoDialog(GalleryActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCurrentImage();
                    }
                }).show();
            }
        });

        shareButton = addHeaderButton(R.drawable.header_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = imagePaths[viewPager.getCurrentItem()];
                Tracker.trackButtonClickWithNote(GalleryActivity.this, ScreenName.GALLERYACTIVITY, ButtonLabel.GALLERY_SHARE, "(path:" + path + ")");

                shareImage(path);
            }
        });
    }

    // A tap shows the header and ad again; the timer hides them once it runs out
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Only ACTION_UP counts, so a tap acts once; while the timer is running, further taps
            // do not restart it. Returning true consumes every touch event.
            if (event.getAction() == MotionEvent.ACTION_UP && imagePaths.length > 0) {
                if (!autoHideTimer.isRunning()) {
                    fadeInHeader();
                    fadeInAd();

                    autoHideTimer.start();
                }
            }

            return true;
        }
    };

    private IdleTimer autoHideTimer;

    private class IdleTimer extends CountDownTimer {
        /**
         * Set by onTick and cleared by onFinish, because CountDownTimer offers no running query of
         * its own.
         */
        private boolean running;

        public IdleTimer(long startTime, long interval) {
            super(startTime, interval);
            running = false;

        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void onFinish() {
            running = false;

            fadeOutHeader();
            fadeOutAd();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
        }

    }

    protected class DeleteImageTask extends AsyncTask<Void, Void, Void> {
        private int position;
        private String path;
        private Dialog progressDialog;

        public DeleteImageTask(int position, String path) {
            this.position = position;
            this.path = path;

            // Built in the constructor on the calling thread, shown in onPreExecute and cancelled
            // in onPostExecute.
            progressDialog = DialogFactory.createLoadingDialog(GalleryActivity.this);
        }

        protected Void doInBackground(Void... v) {
            ImageStorage.deleteImage(GalleryActivity.this, path);
            // The whole list is re-read after the delete rather than having one entry removed.
            imagePaths = ImageStorage.listImagePaths();
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            super.onPostExecute(r);
            progressDialog.cancel();

            pagerAdapter.setItems(imagePaths);
            // After a delete, the pager moves to the previous image, or to the new first image
            // when the first was deleted; e.g. deleting index 2 of 5 shows index 1 of the 4 left.
            // Setting the adapter again makes the pages rebuild from the new list.
            if (imagePaths.length > 0) {
                viewPager.setAdapter(pagerAdapter);
                if (position == 0) {
                    viewPager.setCurrentItem(0, true);
                    GalleryActivity.this.onPageSelected(0);
                } else {
                    viewPager.setCurrentItem(position - 1, true);
                    GalleryActivity.this.onPageSelected(position - 1);
                }

                pagerAdapter.notifyDataSetChanged();
            } else {
                showEmptyState();
            }
            chooseLayout();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }
    }
}
