/*
 * Robolectric tests for the about and help screens. They cover the about texts and the intents its
 * buttons start, closing on a rightward swipe, the help pager's pages and dots, restoring a page
 * after recreation, and how help behaves once a drawing session starts. Each test builds its
 * activities freshly with Robolectric.buildActivity and reads started intents from the activity
 * shadow.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlano.easydraw.activity.AboutActivity;
import com.garlano.easydraw.activity.HelpActivity;
import com.garlano.easydraw.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Jobs 16 and 17: the about and help screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
    /**
     * The link expected in both the share text and the rate intent's data.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.garlano.easydraw";

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndOpensShareRateAndPaypal() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Depends on the build's version name being 1.0.
        assertEquals("Version 1.0", text(about, R.id.activity_about_version));
        assertTrue(text(about, R.id.activity_about_updated).startsWith("Last updated "));

        about.findViewById(R.id.activity_about_share).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the click just before it.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(about.getString(R.string.about_share_text, STORE_LINK), send.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.activity_about_rate).performClick();
        assertEquals(STORE_LINK, shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.activity_about_paypal).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://www.paypal.com/"));
        about.findViewById(R.id.activity_about_facebook_like).performClick();
        // This button is expected to start no activity at all.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aboutGoesBackOnRightSwipeOnly() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View scroll = about.findViewById(R.id.activity_about_scrollview);
        // A leftward swipe, from x 250 to x 20, must leave the screen open; the next line swipes
        // the other way.
        swipe(scroll, 250, 20);
        assertFalse(about.isFinishing());
        swipe(scroll, 20, 250);
        assertTrue(about.isFinishing());
    }

    /**
     * Sends down, move, move, up at 10 ms steps, with x moving a third of the way each step; for
     * 20 to 250 the x values are 20, 96.67, 173.33 and 250, with y fixed at 100.
     */
    private static void swipe(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, actions[i], fromX + (toX - fromX) * i / 3, 100, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        // instantiateItem returns the fragment already created for that position, so its view is
        // the page on screen.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void helpPagesMoveIndicatorAndLastPageStartsDrawing() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewGroup withIndicator = help.findViewById(R.id.activity_help_pager);
        // Child 0 is the pager and child 1 the dot row, as ViewPagerWithIndicator adds them.
        ViewPager pager = (ViewPager) withIndicator.getChildAt(0);
        ViewGroup dots = (ViewGroup) withIndicator.getChildAt(1);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());

        View first = page(pager, 0);
        // Runs 100 ms of queued main-thread work before the dots and the intro animation are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, first.findViewById(R.id.fragment_helps_start_button).getVisibility());
        ViewGroup intro = first.findViewById(R.id.fragment_helps_intro_layout);
        // The intro's first child has an AnimationDrawable background that should already be
        // running.
        assertTrue(((AnimationDrawable) intro.getChildAt(0).getBackground()).isRunning());

        // The last page's zoom loop restarts within one frame under Robolectric's animation
        // runner, so the looper is not run once that page exists.
        View last = page(pager, 3);
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        View start = last.findViewById(R.id.fragment_helps_start_button);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // The start button on the last page opens HomeActivity and finishes help.
        assertEquals(HomeActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpPageComesBackWhenScreenIsRecreated() {
        // recreate destroys and rebuilds the screen, so the page fragment must come back with its
        // text.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().recreate().get();
        ViewPager pager = (ViewPager) ((ViewGroup) help.findViewById(R.id.activity_help_pager)).getChildAt(0);
        TextView text = page(pager, 0).findViewById(R.id.view_popup_msg_text);
        assertEquals(help.getString(R.string.help_text_1), text.getText().toString());
    }

    @Test
    public void startingToDrawClosesHelpAndItsStartOpensNothingMore() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // With no extras, BaseActivity.onCreate gives this screen service status 1002 and draw
        // status 2002; the test expects that to start drawing, and the broadcast sent then to
        // finish the open help screen.
        Robolectric.buildActivity(HomeActivity.class, new Intent(help, HomeActivity.class)).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(help.isFinishing());

        HelpActivity fromDrawer = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // "drawing" is now true from the step above, so AppSettings.shouldOpenHome is false and
        // the click only finishes this screen.
        fromDrawer.onClick(null);
        assertNull(shadowOf(fromDrawer).getNextStartedActivity());
        assertTrue(fromDrawer.isFinishing());
    }
}
