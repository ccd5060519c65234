/*
 * Tests FrameActivity, opened from the drawing screen's canvas-setting button with frame_bg_index
 * 2 already stored in preferences. Setup builds FrameActivity from the exact intent HomeActivity
 * started and keeps its controller, so one test can recreate the screen. Preview colours are read
 * by drawing the view into a fresh bitmap. confirm taps the first header child and returns the
 * result intent, which one test passes back to HomeActivity to check the canvas itself.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garlano.easydraw.activity.FrameActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.custom.views.DrawView;
import com.garlano.easydraw.custom.views.SelectColorPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 7: frame colour from the panel or the grid, clear colour, clear frame, preview, confirm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSettingsTest {
    private HomeActivity home;
    /**
     * Intent HomeActivity started; it is needed both to build FrameActivity and to route its
     * result back to HomeActivity.
     */
    private Intent request;
    /**
     * Kept so that a test can recreate FrameActivity as after a configuration change.
     */
    private ActivityController<FrameActivity> controller;
    private FrameActivity frame;

    @Before
    public void openFrameSettings() {
        // A frame chosen earlier (frames[2], a green border) is restored from the preferences.
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putInt("frame_bg_index", 2).commit();
        home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_canvas_setting).performClick();
        request = shadowOf(home).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(FrameActivity.class, request).setup();
        frame = controller.get();
        // Lets work posted during setup finish, so views are laid out and have a size before
        // pixels are read.
        Screens.idle();
    }

    /**
     * Renders the whole view, background and padding included, into an ARGB_8888 bitmap of its
     * current size. The view must already be laid out, since createBitmap throws on a zero width
     * or height.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * The first header child is the confirm button; it must finish with RESULT_OK, and the intent
     * it leaves is returned.
     */
    private Intent confirm() {
        ((ViewGroup) frame.findViewById(R.id.header_layout)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
        return shadowOf(frame).getResultIntent();
    }

    @Test
    public void panelAndGridColoursPreviewAndReachCanvas() {
        View preview = frame.findViewById(R.id.activity_frame_preview);
        // The centre of the preview shows the chosen colour, well inside any frame border.
        int centreX = preview.getWidth() / 2, centreY = preview.getHeight() / 2;

        ((SelectColorPanel) frame.findViewById(R.id.activity_frame_color_panel)).getChildAt(3).performClick();
        assertEquals(SelectColorPanel.PALETTE[3], pixel(preview, centreX, centreY));

        GridView grid = frame.findViewById(R.id.fragment_frames_list);
        // Builds item 5 through the adapter rather than taking a laid-out child; clicking its row
        // must set PALETTE[5], replacing the panel colour chosen just before.
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.row_frame_list_item).performClick();
        assertEquals(SelectColorPanel.PALETTE[5], pixel(preview, centreX, centreY));

        shadowOf(home).receiveResult(request, Activity.RESULT_OK, confirm());
        DrawView drawView = home.findViewById(R.id.activity_home_drawview);
        Bitmap canvas = drawView.getPreparedBitmap();
        // After the result reaches HomeActivity, an inner canvas point shows PALETTE[5], while (3,
        // 235) near the left edge shows the border of the frame 2 restored in setup.
        assertEquals(SelectColorPanel.PALETTE[5], canvas.getPixel(160, 235));
        assertEquals(0xFF43A047, canvas.getPixel(3, 235));
    }

    @Test
    public void gridPicksColoursAfterScreenIsRecreated() {
        // After recreation, the grid's actual laid-out child 5 is clicked, so its click handling
        // must work on the rebuilt views.
        frame = controller.recreate().get();
        Screens.idle();
        View preview = frame.findViewById(R.id.activity_frame_preview);
        GridView grid = frame.findViewById(R.id.fragment_frames_list);
        grid.getChildAt(5).findViewById(R.id.row_frame_list_item).performClick();
        assertEquals(SelectColorPanel.PALETTE[5], pixel(preview, preview.getWidth() / 2, preview.getHeight() / 2));
    }

    @Test
    public void clearColourAndClearFrameEmptyThePreviewAndSettings() {
        View preview = frame.findViewById(R.id.activity_frame_preview);
        ((SelectColorPanel) frame.findViewById(R.id.activity_frame_color_panel)).getChildAt(3).performClick();
        // Clear colour empties the centre of the preview to transparent; clear frame then empties
        // a point just inside the left padding, where the border was drawn.
        frame.findViewById(R.id.activity_frame_clear_color_button).performClick();
        assertEquals(0, pixel(preview, preview.getWidth() / 2, preview.getHeight() / 2));

        frame.findViewById(R.id.activity_frame_clear_frame_button).performClick();
        assertEquals(0, pixel(preview, preview.getPaddingLeft() + 2, preview.getHeight() / 2));

        Intent result = confirm();
        // The defaults 1 and 0 differ from the expected values, so these checks fail if an extra
        // is missing. Clearing gives frame_color 0 and frame_bg_index -1, and -1 is also what is
        // stored in preferences.
        assertEquals(0, result.getIntExtra("frame_color", 1));
        assertEquals(-1, result.getIntExtra("frame_bg_index", 0));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(frame).getInt("frame_bg_index", 0));
    }
}
