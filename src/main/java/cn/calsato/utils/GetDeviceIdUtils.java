/*
 * Reads the Android secure setting ANDROID_ID through the context's content resolver and returns
 * it as the device id. Nothing is cached, so each call queries it again.
 */
package cn.calsato.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device to the face-pay services.
 */
public class GetDeviceIdUtils {

    /**
     * The device's ANDROID_ID, a 64-bit hex string that stays the same for this app on this
     * device until a factory reset.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
