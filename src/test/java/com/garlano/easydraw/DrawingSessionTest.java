/*
 * Robolectric tests for the drawing session. They follow the notification text through starting,
 * exiting and closing, and check the first-run hints on the drawing screen. They also check the
 * confirm dialogs for exit and close, and the order in which the back key unwinds the popup, the
 * drawer and finally the exit prompt. confirm presses a dialog's positive button and then idles
 * the main looper, so the effects of the dialog are visible before the asserts.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.garlano.easydraw.activity.ExitDrawingActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.garlano.easydraw.custom.views.ScreenDrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Jobs 2, 14, 15 and 18: the session notification, the drawing screen, exit, close and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingSessionTest {

    /**
     * Content text of the app notification currently shown.
     */
    private static String notificationText() {
        return shadowOf(Screens.notification()).getContentText().toString();
    }

    /**
     * Checks that the newest dialog is showing, presses its positive button, and idles so the
     * effects land before the asserts.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void readyNotificationStartsDrawingScreenWithHints() {
        HomeActivity home = Screens.startDrawing().get();

        // Starting a session switches the notification to its drawing text.
        assertEquals(home.getString(R.string.notification_drawing), notificationText());
        assertTrue(home.findViewById(R.id.activity_home_drawview).isShown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_popup_msg).getVisibility());
        ScreenDrawerLayout drawer = home.findViewById(R.id.activity_home_drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(home.isFinishing());

        // The drawer hint is shown once only.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, new Intent(Screens.notificationIntent())
                .putExtra("draw_status", 2002)).setup().get();
        assertFalse(((ScreenDrawerLayout) second.findViewById(R.id.activity_home_drawer)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void drawingNotificationAsksToExitAndExitEndsSession() {
        Screens.startDrawing();
        // Cleared so that the dialog confirmed next is the one raised by tapping the notification.
        ShadowAlertDialog.reset();

        HomeActivity tapped = Robolectric.buildActivity(HomeActivity.class, Screens.notificationIntent()).setup().get();
        confirm();

        assertTrue(tapped.isFinishing());
        assertEquals(tapped.getString(R.string.notification_ready), notificationText());
    }

    @Test
    public void exitDrawingActivityFromNotificationEndsSession() {
        Screens.startDrawing();
        // The first action is the exit action added in showStartNotification; the shadow returns
        // the intent wrapped inside its PendingIntent.
        Intent exit = shadowOf(Screens.notification().actions[0].actionIntent).getSavedIntent();
        assertEquals(ExitDrawingActivity.class.getName(), exit.getComponent().getClassName());

        ExitDrawingActivity activity = Robolectric.buildActivity(ExitDrawingActivity.class, exit).create().get();

        // Finishing this screen must also put the notification back to the ready text.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.notification_ready), notificationText());
    }

    @Test
    public void exitAndCloseButtonsConfirmFirst() {
        HomeActivity home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_exit).performClick();
        // The negative button dismisses the exit prompt, and the screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(home.isFinishing());

        home.findViewById(R.id.drawer_left_close).performClick();
        confirm();

        assertTrue(home.isFinishing());
        // Close cancels the notification id, so no session notification remains.
        assertNull(Screens.notification());
    }

    @Test
    public void backKeyDismissesPopupThenDrawerThenAsksToExit() {
        HomeActivity home = Screens.startDrawing().get();
        ScreenDrawerLayout drawer = home.findViewById(R.id.activity_home_drawer);
        View popup = home.findViewById(R.id.activity_home_popup_msg);

        home.onBackPressed();
        // Three seconds lets the popup's dismissal finish before its visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, popup.getVisibility());
        // The first back press only dismisses the popup; the drawer stays open.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // Cleared so the next check can prove the second back press raises no dialog.
        ShadowAlertDialog.reset();
        // Opened without animation so the drawer starts fully open.
        drawer.openDrawer(Gravity.LEFT, false);
        home.onBackPressed();
        // The drawer slides only as frames are drawn, so its frames are driven here.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the drawer's slide, which would otherwise move only on drawn
            // frames.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With both the popup and the drawer closed, back now raises the exit prompt.
        home.onBackPressed();
        confirm();
        assertTrue(home.isFinishing());
    }
}
