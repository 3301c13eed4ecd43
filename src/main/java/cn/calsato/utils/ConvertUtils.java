/*
 * Turns image bytes into a Bitmap with BitmapFactory, decoding the whole array at full size.
 */
package cn.calsato.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Conversions between data forms.
 */
public class ConvertUtils {

    /**
     * Decodes image bytes (PNG, JPEG, ...) into a bitmap; null when the bytes are not an image.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // A null array throws NullPointerException when its length is read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
