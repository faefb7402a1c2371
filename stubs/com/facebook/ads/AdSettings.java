// Stand-in for the Facebook SDK, a service that is not rebuilt: the call does nothing, so that
// the screen goes on.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
