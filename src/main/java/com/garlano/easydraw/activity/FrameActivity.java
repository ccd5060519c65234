/*
 * Lets the user pick a fill color and a frame image, previewing both in one ImageView. The color
 * tints a shared rectangle drawable that becomes the view's background, and the frame image is
 * drawn as the view's content. Colors come from the color panel and from adapter item clicks,
 * frames come from adapter clicks, and each clear button resets one of the two choices. The choice
 * lives in selectedColor and selectedFrameIndex; onCreate loads both from preferences before
 * initViews so initColorViews can redraw the saved state. The header check button saves both
 * values and returns them to the caller as result extras.
 */
package com.garlano.easydraw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.garlano.easydraw.R;
import com.garlano.easydraw.adapter.ColorFrameAdapter.ItemType;
import com.garlano.easydraw.adapter.ColorFrameAdapter.OnItemClickListener;
import com.garlano.easydraw.adapter.SinglePagePagerAdapter;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.views.SelectColorPanel;
import com.garlano.easydraw.custom.views.SelectColorPanel.ColorChangeListener;
import com.garlano.easydraw.custom.views.ViewPagerWithIndicator;
import com.garlano.easydraw.fragments.ColorFrameFragment;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.util.AppSettings;
import com.garlano.easydraw.util.Logger;

public class FrameActivity extends SwipeBackActivity implements OnItemClickListener, ColorChangeListener {
    private static final String TAG = FrameActivity.class.getSimpleName();

    private SelectColorPanel colorPanel;
    private Button clearColorButton;
    private Button clearFrameButton;

    private ViewPagerWithIndicator framePager;
    private SinglePagePagerAdapter framePagerAdapter;
    private Drawable frameDrawable;
    /**
     * Color.TRANSPARENT means no color: the preview then shows the transparent drawable instead of
     * the tinted rectangle.
     */
    private int selectedColor;
    /**
     * Index into ColorFrameFragment.frames, or -1 when no frame is chosen.
     */
    private int selectedFrameIndex;
    private ImageView previewView;

    private ImageButton headerCheckButton;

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

    private void initColorViews() {
        colorPanel = (SelectColorPanel) findViewById(R.id.activity_frame_color_panel);
        colorPanel.setOnColorChangedListener(this);

        clearColorButton = (Button) findViewById(R.id.activity_frame_clear_color_button);
        clearColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the color; the frame image already in the preview stays.
                selectedColor = Color.TRANSPARENT;
                clearPreviewColor();

            }
        });

        clearFrameButton = (Button) findViewById(R.id.activity_frame_clear_frame_button);
        clearFrameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resource 0 is the same value a FRAMES click with res 0 treats as no frame; the
                // current background color is kept.
                selectedFrameIndex = -1;
                updatePreview(0);
            }
        });

        // One drawable is reused for every color change; SRC_ATOP draws the color only where the
        // shape has pixels, so only the rectangle takes the tint.
        frameDrawable = getResources().getDrawable(R.drawable.shape_rect);
        previewView = (ImageView) findViewById(R.id.activity_frame_preview);

        if (selectedColor == Color.TRANSPARENT)
            clearPreviewColor();
        else {
            frameDrawable.setColorFilter(selectedColor, Mode.SRC_ATOP);

            applyBackground(frameDrawable);
        }

        // Restores the saved frame; -1 would index outside the frames array, so it is skipped.
        if (selectedFrameIndex > -1)
            updatePreview(ColorFrameFragment.frames[selectedFrameIndex]);
    }

    private void clearPreviewColor() {
        previewView.setScaleType(ScaleType.FIT_XY);
        previewView.setBackgroundResource(R.drawable.transparent);
    }

    private void initFramePager() {
        // The pager fills the width and takes its height from its content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        framePager = (ViewPagerWithIndicator) findViewById(R.id.activity_frame_pager);
        framePager.setLayoutParams(params);

        framePagerAdapter = new SinglePagePagerAdapter(getSupportFragmentManager(), this);

        framePager.setAdatper(framePagerAdapter);
        framePager.setShowIndicator(false);
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(Drawable drawable) {
        previewView.setScaleType(ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            previewView.setBackground(frameDrawable);
        else
            previewView.setBackgroundDrawable(drawable);
        previewView.invalidate();
    }

    /**
     * bgRes is the frame image resource shown over the background; the background is redone from
     * selectedColor each time, so both parts stay in step.
     */
    private void updatePreview(int bgRes) {
        previewView.setScaleType(ScaleType.FIT_XY);
        if (selectedColor == Color.TRANSPARENT)
            previewView.setBackgroundResource(R.drawable.transparent);
        else {
            frameDrawable.setColorFilter(selectedColor, Mode.SRC_ATOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                previewView.setBackground(frameDrawable);
            else
                previewView.setBackgroundDrawable(frameDrawable);
        }
        previewView.setImageResource(bgRes);
        previewView.invalidate();
    }

    @Override
    public void onItemClick(ItemType type, int index, int res) {
        // For COLORS items, res carries the color value itself, not a resource id.
        if (type == ItemType.COLORS) {
            selectedColor = res;
            frameDrawable.setColorFilter(selectedColor, Mode.SRC_ATOP);

            applyBackground(frameDrawable);
        } else if (type == ItemType.FRAMES) {
            // An item whose res is 0 is the empty frame and is stored as -1 rather than its index;
            // tapping index 3 with a real resource stores 3.
            if (res == 0)
                selectedFrameIndex = -1;
            else
                selectedFrameIndex = index;

            updatePreview(res);
        }
    }

    @Override
    public void onColorChanged(int color) {
        selectedColor = color;
        frameDrawable.setColorFilter(selectedColor, Mode.SRC_ATOP);

        applyBackground(frameDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);

        Logger.info(TAG, "");

        // Defaults mean no color and no frame; these keys match the extras the check button
        // returns.
        selectedColor = preferences.getInt("frame_color", Color.TRANSPARENT);
        selectedFrameIndex = preferences.getInt("frame_bg_index", -1);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        initColorViews();
        initFramePager();
        initAdLayout();
    }

    @Override
    protected void findHeaderViews() {
        super.findHeaderViews();

        // On tap, the choice is tracked and saved through AppSettings, and it is also returned
        // with RESULT_OK, so the caller can read it from the result intent.
        headerCheckButton = addHeaderButton(R.drawable.header_checked);
        headerCheckButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.trackButtonClickWithNote(FrameActivity.this, ScreenName.FRAMEACTIVITY, ButtonLabel.FRAME_CHECKED, "(color:" + selectedColor + ", index:" + selectedFrameIndex + ")");
                AppSettings.saveFrameSettings(FrameActivity.this, selectedColor, selectedFrameIndex);

                Intent intent = new Intent();
                intent.putExtra("frame_color", selectedColor);
                intent.putExtra("frame_bg_index", selectedFrameIndex);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
