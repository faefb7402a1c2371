/*
 * The constructor stores the activity in a static field that init() reads, so an AdLoader must be
 * constructed before init() is called.
 */
package com.symetec.oilpainteffect.utils;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Keeps the activity that shows ads; init() starts the ads SDK for it.
 */
public class AdLoader {

    private static Activity activity;

    public AdLoader(Activity activity) {
        AdLoader.activity = activity;
    }

    public static void init() {
        MobileAds.initialize(activity);
    }
}
