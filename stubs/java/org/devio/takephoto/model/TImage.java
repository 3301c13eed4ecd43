// Stand-in for org.devio.takephoto.model.TImage of TakePhoto (not served by any registry): one
// picked image.
package org.devio.takephoto.model;

/**
 * A picked image, by the path of its (compressed) file.
 */
public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
