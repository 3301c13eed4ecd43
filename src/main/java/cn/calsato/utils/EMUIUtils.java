/*
 * Reports whether the device runs EMUI by delegating to RomUtil.
 */
package cn.calsato.utils;

public class EMUIUtils {

    private static boolean isEMUI;

    private static final String KEY = "ro.build.hw_emui_api_level";


    public static boolean isEMUI() {
        return RomUtil.isEmui();
    }
}
