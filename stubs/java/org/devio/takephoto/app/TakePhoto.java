// Stand-in for org.devio.takephoto.app.TakePhoto of TakePhoto (not served by any registry): picks
// an image with the system picker and copies (and compresses) it to a local file.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the image picker for its fragment and, when it returns, copies the picked image into
 * the app's cache folder, compresses it when compression is on, and reports the file through the
 * fragment's takeSuccess, takeFail or takeCancel.
 */
public class TakePhoto {

    private static final int REQUEST_PICK = 0x7A01;

    private final TakePhotoFragment fragment;
    private CompressConfig compressConfig;

    TakePhoto(TakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The stand-in has one way to pick, so the options change nothing.
     */
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * Compress picked images with config; no progress dialog is shown either way.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            fragment.takeFail(null, e.getMessage());
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            fragment.takeCancel();
            return;
        }
        try {
            File file = copy(data.getData());
            if (compressConfig != null) {
                file = compress(file);
            }
            fragment.takeSuccess(new TResult(new TImage(file.getAbsolutePath())));
        } catch (IOException e) {
            fragment.takeFail(null, e.getMessage());
        }
    }

    private File copy(Uri uri) throws IOException {
        Context context = fragment.getActivity();
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Scales the image down to maxPixel on its longer side and writes it as JPEG, lowering the
     * quality until it fits in maxSize bytes (or the quality reaches 10).
     */
    private File compress(File source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = new File(source.getParentFile(), source.getName().replace(".img", "_compressed.jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file;
    }
}
