/*
 * Turns a bitmap into pure black and white for printing, with a threshold taken from the image's
 * own mean gray rather than a fixed value, so a light logo and a dark one both keep their
 * outlines.
 */
package cn.calsato.conndevices;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Prepares images (logo, QR code) for a thermal printer, which prints only black or nothing.
 */
public class ImageFilter {

    /**
     * A black and white copy of the bitmap: pixels darker than the image's mean gray become
     * black, the others white. Transparent pixels count as white, since they fall on paper.
     */
    public static Bitmap binaryzation(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] grays = new int[pixels.length];
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            if (Color.alpha(pixel) < 128) {
                grays[i] = 255;
            } else {
                // The weights 299, 587 and 114 per thousand are the BT.601 luma weights; integer
                // division truncates, so pure white gives 255 and pure black 0.
                grays[i] = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
            }
            sum += grays[i];
        }
        // An empty image would divide by zero, so 128 is used instead; for two pixels with grays
        // 40 and 200 the threshold is 120, so the first becomes black and the second white.
        int threshold = pixels.length == 0 ? 128 : (int) (sum / pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            // Strict less-than means a uniform image, where every gray equals the mean, comes out
            // all white.
            pixels[i] = grays[i] < threshold ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
