// Stand-in for org.devio.takephoto.model.TakePhotoOptions of TakePhoto (not served by any
// registry).
package org.devio.takephoto.model;

/**
 * Pick options. The stand-in has no gallery screen of its own, so picks always go through the
 * system's image picker whatever setWithOwnGallery says.
 */
public class TakePhotoOptions {

    private TakePhotoOptions() {
    }

    public static class Builder {

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
