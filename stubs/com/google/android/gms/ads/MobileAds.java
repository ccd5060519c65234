package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK, which is an ad service and is not rebuilt here: initialize only
 * logs the application id, and no ad is ever requested or shown.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "stand-in initialized for " + applicationId);
    }
}
