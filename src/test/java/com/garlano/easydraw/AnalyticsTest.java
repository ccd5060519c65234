/*
 * Robolectric tests checking that screen views and button clicks reach the analytics hit list
 * while the "analytics_enabled" preference is on, and that nothing is sent once it is off. The hit
 * list is cleared before each test, so every check sees only that test's hits.
 */
package com.garlano.easydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.garlano.easydraw.activity.AboutActivity;
import com.garlano.easydraw.activity.HomeActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Job 19: screens and buttons are tracked only while analytics is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Shared between tests, so it is emptied in clearHits before each one.
     */
    private List<Map<String, String>> hits;

    @Before
    public void clearHits() {
        hits = GoogleAnalytics.getInstance(Screens.app()).getHits();
        hits.clear();
    }

    @Test
    public void screensAndButtonsAreSentWhileEnabled() {
        Robolectric.buildActivity(AboutActivity.class).setup();
        // The newest hit should be the about screen's screen view.
        Map<String, String> screen = hits.get(hits.size() - 1);
        assertEquals("screenview", screen.get("&t"));
        // The screen name is the class name relative to the app package.
        assertEquals("activity.AboutActivity", screen.get("&cd"));
        assertEquals(Screens.app().getString(R.string.ga_trackingId), screen.get("&tid"));

        HomeActivity home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_pen).performClick();
        Map<String, String> event = hits.get(hits.size() - 1);
        assertEquals("event", event.get("&t"));
        assertEquals("HomeActivity", event.get("&ec"));
        assertEquals("button_click", event.get("&ea"));
        // The label for a click on the drawer's pen button.
        assertEquals("Pen", event.get("&el"));
    }

    @Test
    public void nothingIsSentWhileDisabled() {
        // Turned off before any screen is built; AppSettings.isAnalyticsEnabled reads this key and
        // defaults to true.
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putBoolean("analytics_enabled", false).commit();
        HomeActivity home = Screens.startDrawing().get();
        home.findViewById(R.id.drawer_left_pen).performClick();
        // Even starting a drawing session and pressing a button must leave the list empty.
        assertTrue(hits.isEmpty());
    }
}
