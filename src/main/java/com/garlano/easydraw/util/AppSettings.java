package com.garlano.easydraw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * App-wide settings, kept in the default SharedPreferences that the activities and paints read.
 */
public class AppSettings {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True until markHintShown has run: the first run opens help and hints at the drawer.
     */
    public static boolean shouldShowHint(Context context) {
        return !preferences(context).getBoolean("hint_shown", false);
    }

    public static void markHintShown(Context context) {
        preferences(context).edit().putBoolean("hint_shown", true).commit();
    }

    /**
     * Help opens the drawing screen only when no drawing session is running behind it.
     */
    public static boolean shouldOpenHome(Context context) {
        return !preferences(context).getBoolean("drawing", false);
    }

    /**
     * Index into SelectColorPanel.PALETTE of the canvas colour.
     */
    public static int getColorIndex(Context context) {
        return preferences(context).getInt("color_index", 0);
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getLastUpdated(Context context) {
        return DateFormat.getDateInstance().format(new Date(packageInfo(context).lastUpdateTime));
    }

    @SneakyThrows
    private static PackageInfo packageInfo(Context context) {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Stores the frame colour and frame index under the keys FrameActivity and HomeActivity read.
     */
    public static void saveFrameSettings(Context context, int color, int index) {
        preferences(context).edit().putInt("frame_color", color).putInt("frame_bg_index", index).commit();
    }

    public static boolean isAnalyticsEnabled(Context context) {
        return preferences(context).getBoolean("analytics_enabled", true);
    }

    /**
     * Frees a bitmap's pixels; null and already recycled bitmaps are left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
