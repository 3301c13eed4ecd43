// Stand-in for com.lzy.okgo.callback.FileCallback of the OkGo HTTP library (not served by any
// registry).
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the response body as destFileDir/destFileName (creating the folder) and reports the
 * progress as it goes.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response, Handler main) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null file name is not filled in here; OkGo takes one from the response headers or URL.
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final Progress progress = new Progress(current, total);
                // Posts after every chunk; OkGo throttles its progress updates instead.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        }
        return file;
    }
}
