/*
 * Gives callers the external storage root as an absolute path string for composing file paths
 * beneath it.
 */
package cn.calsato.utils;

import android.os.Environment;

/**
 * Paths on the device storage.
 */
public class PathUtils {

    /**
     * Root of the shared external storage, for example "/storage/emulated/0".
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
