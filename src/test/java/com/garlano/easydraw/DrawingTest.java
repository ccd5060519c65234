/*
 * Exercises the drawing screen under Robolectric's native graphics. Each test opens a fresh
 * HomeActivity, drives the DrawView with synthetic strokes or drawer clicks, and reads single
 * pixels back from the bitmap the view prepares. The colours expected are the default_paint_color
 * resource or entries of SelectColorPanel.PALETTE, and a zero pixel means fully transparent, so
 * nothing is drawn there. Pen settings go out to PenActivity, come back as a result intent and a
 * stored preference, and are then checked on the next stroke.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.activity.PenActivity;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.custom.views.SelectColorPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 3, 4, 5, 6 and 8: pen, eraser, pen settings, canvas colour and clear, checked on the pixels
 * DrawView renders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
    /**
     * Activity that holds the drawer buttons; it is rebuilt before every test, so strokes never
     * carry over from one test to the next.
     */
    private HomeActivity home;
    /**
     * View whose rendered bitmap every assertion in this class reads.
     */
    private DrawView drawView;

    @Before
    public void startDrawing() {
        home = Screens.startDrawing().get();
        drawView = home.findViewById(R.id.activity_home_drawview);
    }

    /**
     * Asks DrawView for its prepared bitmap on every call rather than keeping one, so a read made
     * after later strokes sees them.
     */
    private int pixel(int x, int y) {
        Bitmap bitmap = drawView.getPreparedBitmap();
        return bitmap.getPixel(x, y);
    }

    @Test
    public void penDrawsAndEraserErases() {
        // A horizontal stroke at y = 200 from x = 50 to 250: its midpoint (150, 200) must carry
        // the pen colour, while (150, 220), 20 px below, stays transparent, so the default stroke
        // is under 40 px wide.
        Screens.stroke(drawView, 50, 200, 250, 200);
        assertEquals(home.getResources().getInteger(R.integer.default_paint_color), pixel(150, 200));
        assertEquals(0, pixel(150, 220));

        // The eraser stroke runs from 40 to 260, a little past both ends of the pen stroke, and it
        // leaves a transparent pixel rather than a background colour.
        home.findViewById(R.id.drawer_left_erase).performClick();
        Screens.stroke(drawView, 40, 200, 260, 200);
        assertEquals(0, pixel(150, 200));

        // Switching back to the pen must restore the default colour, not keep erasing.
        home.findViewById(R.id.drawer_left_pen).performClick();
        Screens.stroke(drawView, 50, 300, 250, 300);
        assertEquals(home.getResources().getInteger(R.integer.default_paint_color), pixel(150, 300));
    }

    @Test
    public void secondFingerLiftingMidStrokeDrawsNoLineFromCorner() {
        // Puts pointer index 1 into the index bits of the action, so that ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP below refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        Screens.touch(drawView, MotionEvent.ACTION_DOWN, 50, 200);
        Screens.touch(drawView, MotionEvent.ACTION_MOVE, 100, 200);
        // A second finger goes down and lifts while the first stays down, and then the first
        // finger carries on to x = 250.
        Screens.twoFingers(drawView, MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 200);
        Screens.twoFingers(drawView, MotionEvent.ACTION_POINTER_UP | second, 100, 200, 200);
        Screens.touch(drawView, MotionEvent.ACTION_MOVE, 150, 200);
        Screens.touch(drawView, MotionEvent.ACTION_MOVE, 250, 200);
        Screens.touch(drawView, MotionEvent.ACTION_UP, 250, 200);

        // The part of the stroke drawn after the second finger lifted still carries the pen
        // colour.
        assertEquals(home.getResources().getInteger(R.integer.default_paint_color), pixel(200, 200));
        // On the curve from (0, 0) that a stroke restarted at the corner would draw.
        assertEquals(0, pixel(81, 150));
    }

    @Test
    public void penSettingsColourAndWidthReachNextStroke() {
        // The pen-setting button starts PenActivity for a result; PenActivity is built from the
        // very intent HomeActivity recorded, so it sees the same extras.
        home.findViewById(R.id.drawer_left_pen_setting).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PenActivity.class.getName(), request.getComponent().getClassName());

        PenActivity pen = Robolectric.buildActivity(PenActivity.class, request).setup().get();
        SelectColorPanel panel = pen.findViewById(R.id.activity_pen_color_panel);
        // The panel's child at index 6 is the swatch whose colour is PALETTE[6], as the pixel
        // check at the end of this test shows.
        panel.getChildAt(6).performClick();
        ((SeekBar) pen.findViewById(R.id.activity_pen_width)).setProgress(30);
        ((ViewGroup) pen.findViewById(R.id.header_layout)).getChildAt(0).performClick();

        // The first header child confirms: PenActivity finishes with RESULT_OK and a paint_object
        // extra, and it has already written width 30 to the pen_width preference.
        assertTrue(pen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pen).getResultCode());
        Intent result = shadowOf(pen).getResultIntent();
        assertTrue(result.hasExtra("paint_object"));
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(pen).getInt("pen_width", 0));

        // Only after the result reaches HomeActivity does the new paint apply. A pixel 12 px below
        // the centre of a 30 px stroke lies inside its 15 px half-width, so it shows the new width
        // as well as the new colour.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        Screens.stroke(drawView, 50, 300, 250, 300);
        assertEquals(SelectColorPanel.PALETTE[6], pixel(150, 300));
        assertEquals(SelectColorPanel.PALETTE[6], pixel(150, 312));
    }

    @Test
    public void canvasButtonPaintsPaletteColourAndSavesIt() {
        // The canvas button paints the whole canvas with PALETTE[0], checked at a point away from
        // any stroke, and stores that colour under frame_color.
        home.findViewById(R.id.drawer_left_canvas).performClick();

        assertEquals(SelectColorPanel.PALETTE[0], pixel(10, 400));
        assertEquals(SelectColorPanel.PALETTE[0],
                PreferenceManager.getDefaultSharedPreferences(home).getInt("frame_color", 0));
    }

    @Test
    public void clearRemovesStrokesOnlyAfterConfirm() {
        Screens.stroke(drawView, 50, 200, 250, 200);
        // Clearing asks for confirmation first. The negative button leaves the stroke in place,
        // and Screens.idle lets any posted work run before the pixel is read.
        home.findViewById(R.id.drawer_left_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(home.getResources().getInteger(R.integer.default_paint_color), pixel(150, 200));

        home.findViewById(R.id.drawer_left_clear).performClick();
        // Only the positive button empties the canvas back to transparent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(0, pixel(150, 200));
    }
}
