package com.garlano.easydraw.analytics;

import android.app.Activity;
import android.content.Context;

import com.garlano.easydraw.R;
import com.garlano.easydraw.util.AppSettings;
import com.google.android.gms.analytics.e;

/**
 * Sends analytics events only while AppSettings reports analytics enabled; otherwise every call
 * here does nothing.
 */
public class Tracker
{
    private static e tracker;

    public static void trackScreen(Context context)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            // The context must be an Activity; its local class name becomes the screen name.
            getTracker(context).a(((Activity)
                    context).getLocalClassName());

            getTracker(context).a(new com.google.android.gms.analytics.c.c_2().a());
        }
    }

    public static void trackButtonClick(Context context, ScreenName screen, ButtonLabel buttonLabel)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            getTracker(context).a(new com.google.android.gms.analytics.c.a()
                    .a(screen.toString())
                    .b("button_click")
                    .c(buttonLabel.toString())
                    .a());
        }
    }

    public static void trackButtonClickWithNote(Context context, ScreenName screen, ButtonLabel buttonLabel, String note)
    {
        if (AppSettings.isAnalyticsEnabled(context))
        {
            getTracker(context).a(new com.google.android.gms.analytics.c.a()
                    .a(screen.toString())
                    .b("button_click")
                    .c(buttonLabel.toString() + ", " + note)
                    .a());
        }
    }

    public static void initTracking(Context context)
    {
        // Only reads the setting; the result is discarded.
        AppSettings.isAnalyticsEnabled(context);
    }

    /**
     * 获取Tracker实例
     */
    private static synchronized e getTracker(Context
                                                     context)
    {
        // Synchronized so concurrent first calls build one instance, keyed by the ga_trackingId
        // string and reused afterwards.
        if (tracker == null)
        {
            tracker =
                    com.google.android.gms.analytics.b.a(context).a(context.getString(R.string.ga_trackingId));
        }
        return tracker;
    }
}
