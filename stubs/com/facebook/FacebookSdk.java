// Stand-in for the Facebook SDK, a service that is not rebuilt: the call does nothing, so that
// the screen goes on.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
