/*
 * Lets the user pick a pen colour and width, shows them in a preview and hands them back to the
 * caller. onCreate seeds selectedColor and selectedWidth from a new PenPaint before initViews
 * runs, because initViews sets the width bar and draws the preview from those fields. After that,
 * the colour panel and the SeekBar update one field each and redraw the preview through
 * updatePreview. The header check button, added when BaseActivity.initViews calls findHeaderViews,
 * commits both values to the shared preferences and finishes with a newly built PenPaint as the
 * RESULT_OK extra.
 */
package com.garlano.easydraw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.garlano.easydraw.R;
import com.garlano.easydraw.analytics.ButtonLabel;
import com.garlano.easydraw.analytics.ScreenName;
import com.garlano.easydraw.analytics.Tracker;
import com.garlano.easydraw.custom.views.SelectColorPanel;
import com.garlano.easydraw.custom.views.SelectColorPanel.ColorChangeListener;
import com.garlano.easydraw.gesture.SwipeBackActivity;
import com.garlano.easydraw.paint.PenPaint;
import com.garlano.easydraw.util.Logger;

/**
 * Lets the user pick the pen colour and width, previews them, saves them as "pen_color" and
 * "pen_width" and returns a new pen paint in the result extra "paint_object".
 */
public class PenActivity extends SwipeBackActivity implements ColorChangeListener {
    /**
     * Tag passed to Logger for this screen's log lines.
     */
    private static final String TAG = PenActivity.class.getSimpleName();

    private int selectedColor;
    private int selectedWidth;
    private View previewView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tracker.initTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is tracked on every return to the foreground, not just on creation.
        Tracker.trackScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pen);

        Logger.info(TAG, "");

        PenPaint current = new PenPaint(this);
        selectedColor = current.getColor();
        // The cast drops any fraction so the width fits the SeekBar's int progress; a 7.5 px
        // stroke becomes 7.
        selectedWidth = (int) current.getStrokeWidth();

        // Must follow the two field assignments above, since the bar's start position and the
        // first preview come from them.
        initViews();
    }

    @Override
    protected void initViews() {
        // The base initViews calls findHeaderViews, so the check button is added to the header
        // during this call.
        super.initViews();

        ((SelectColorPanel) findViewById(R.id.activity_pen_color_panel)).setOnColorChangedListener(this);
        previewView = findViewById(R.id.activity_pen_preview);

        SeekBar widthBar = (SeekBar) findViewById(R.id.activity_pen_width);
        // This runs before the listener is attached, so it triggers no callback; the explicit
        // updatePreview below draws the first preview instead.
        widthBar.setProgress(selectedWidth);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as drags; a progress of 0 gives a
                // zero-height preview.
                selectedWidth = progress;
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updatePreview();
        // Looks up the ad area so BaseActivity's ad show and hide helpers have a view to act on.
        initAdLayout();
    }

    /**
     * The preview is a line in the pen's colour, as thick as the pen.
     */
    private void updatePreview() {
        previewView.setBackgroundColor(selectedColor);
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        params.height = selectedWidth;
        // Setting the params again makes the view lay itself out anew; changing the height field
        // alone would not redraw the preview.
        previewView.setLayoutParams(params);
    }

    @Override
    public void onColorChanged(int color) {
        // Called by SelectColorPanel with one of its PALETTE colours.
        selectedColor = color;
        updatePreview();
    }

    @Override
    protected void findHeaderViews() {
        super.findHeaderViews();

        ImageButton headerCheckButton = addHeaderButton(R.drawable.header_checked);
        headerCheckButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note records the raw int values; black at width 12 is logged as
                // "(color:-16777216, width:12)".
                Tracker.trackButtonClickWithNote(PenActivity.this, ScreenName.PENACTIVITY, ButtonLabel.PEN_CHECKED, "(color:" + selectedColor + ", width:" + selectedWidth + ")");
                preferencesEditor.putInt("pen_color", selectedColor);
                preferencesEditor.putInt("pen_width", selectedWidth);
                // commit writes synchronously, so both keys are stored before the result is built
                // and the screen finishes.
                preferencesEditor.commit();

                Intent intent = new Intent();
                intent.putExtra("paint_object", new PenPaint(PenActivity.this));

                setResult(RESULT_OK, intent);
                // Only this path sets RESULT_OK; leaving the screen any other way returns without
                // saving anything.
                finish();
            }
        });
    }
}
