// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service that is not rebuilt:
// no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /**
     * Fixed at 50 dp here; the real SMART_BANNER varies with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
