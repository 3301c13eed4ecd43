// Stand-in for org.devio.takephoto.compress.CompressConfig of TakePhoto (not served by any
// registry): how far a picked image is shrunk.
package org.devio.takephoto.compress;

/**
 * Limits for compressing a picked image: its longer side in pixels and its file size in bytes.
 */
public class CompressConfig {

    private final int maxPixel;
    private final int maxSize;

    private CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    /**
     * At most 1200 pixels on the longer side and 100 KB.
     */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(1200, 100 * 1024);
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
