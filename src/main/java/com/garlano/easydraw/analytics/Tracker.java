/*
 * Sends screen views and button-click events to Google Analytics through one shared tracker. Each
 * call first asks AppSettings whether analytics is enabled and does nothing otherwise. The tracker
 * is built lazily on first use from the tracking id string resource and kept in a static field for
 * the life of the process.
 */
package com.garlano.easydraw.analytics;

import android.app.Activity;
import android.content.Context;

import com.garlano.easydraw.R;
import com.garlano.easydraw.util.AppSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class Tracker
{
    private static com.google.android.gms.analytics.Tracker tracker;

    public static void trackScreen(Context context)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            // The context must be an Activity, since the cast throws otherwise; the screen name is
            // its class name relative to the package.
            getTracker(context).setScreenName(((Activity)
                    context).getLocalClassName());

            getTracker(context).send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackButtonClick(Context context, ScreenName screen, ButtonLabel buttonLabel)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            getTracker(context).send(new HitBuilders.EventBuilder()
                    .setCategory(screen.toString())
                    .setAction("button_click")
                    .setLabel(buttonLabel.toString())
                    .build());
        }
    }

    public static void trackButtonClickWithNote(Context context, ScreenName screen, ButtonLabel buttonLabel, String note)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            // The label joins the button text and the note with a comma, e.g. HOME_EXPORT and
            // "png" give "Export, png".
            getTracker(context).send(new HitBuilders.EventBuilder()
                    .setCategory(screen.toString())
                    .setAction("button_click")
                    .setLabel(buttonLabel.toString() + ", " + note)
                    .build());
        }
    }

    public static void initTracking(Context context)
    {
        // Only calls the settings check and discards its result.
        AppSettings.isAnalyticsEnabled(context);
    }

    /**
     * 获取Tracker实例
     */
    private static synchronized com.google.android.gms.analytics.Tracker getTracker(Context
                                                     context)
    {
        if (tracker == null)
        {
            tracker =
                    GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}
