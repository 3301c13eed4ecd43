// Stand-in for org.devio.takephoto.app.TakePhotoFragment of TakePhoto (not served by any
// registry): a fragment that picks images and is told the result.
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.devio.takephoto.model.TResult;

/**
 * Owns a TakePhoto and hands it the picker's activity result. Subclasses override the take
 * methods to use the result.
 */
public class TakePhotoFragment extends Fragment {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
