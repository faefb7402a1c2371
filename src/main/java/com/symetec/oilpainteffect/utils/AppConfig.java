/*
 * Plain static fields shared by all screens: one screen assigns a bitmap and the next one reads
 * that same object, with no copy. Values last as long as the process, and nothing here resets
 * them.
 */
package com.symetec.oilpainteffect.utils;

import android.graphics.Bitmap;

/**
 * State shared by the screens: the photo being edited, the IES colour overlay and the last saved
 * picture, and the ad ids. The ids are test ids, not account keys.
 */
public class AppConfig {

    public static Bitmap photoBitmap = null;
    public static Bitmap overlayBitmap = null;
    public static Bitmap finalBitmap = null;

    public static String adUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobTestDeviceId = "TEST_DEVICE_ID";
    public static String facebookTestDeviceId = "TEST_DEVICE_ID";
}
