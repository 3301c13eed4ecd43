/*
 * Reads one vendor property by reflection and treats a non-empty value as the sign of that system.
 */
package cn.calsato.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the device runs, from the system properties that system sets.
 */
public class RomUtil {

    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";

    /**
     * True on Huawei's EMUI, which sets ro.build.version.emui, for example "EmotionUI_9.1.0".
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_VERSION_EMUI));
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties; an unreadable
     * property gives an empty string.
     */
    private static String getProp(String name) {
        try {
            // SystemProperties is outside the public SDK, so it is found by name.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, hence the null receiver.
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            // Any failure, such as the class or method being absent, reads as not EMUI.
            return "";
        }
    }
}
