// Stand-in for org.devio.takephoto.model.TResult of TakePhoto (not served by any registry): the
// result of one pick.
package org.devio.takephoto.model;

/**
 * What a pick returned: its image.
 */
public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
