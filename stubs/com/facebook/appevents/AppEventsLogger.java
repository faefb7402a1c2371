// Stand-in for the Facebook SDK, a service that is not rebuilt: the call does nothing, so that
// the screen goes on.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
