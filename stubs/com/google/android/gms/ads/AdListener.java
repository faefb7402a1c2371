// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service that is not rebuilt:
// no ad is fetched or shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
