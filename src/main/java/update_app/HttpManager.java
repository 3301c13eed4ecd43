/*
 * Lets the update code reach the network through whichever HTTP client the app supplies. The
 * update check answers a Callback with text or an error. A download reports onBefore, then
 * progress, then either the finished file or an error to a FileCallback.
 */
package update_app;

import java.io.File;
import java.util.Map;

/**
 * The network access of the app update: the update check (GET or POST with the given parameters,
 * answered with the server's text) and the download of the new package into a file.
 */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /**
     * Downloads url into path/fileName.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    /**
     * Answer of the update check: the server's text, or an error message.
     */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /**
     * Progress of a download: progress is the fraction done, 0 to 1, of total bytes.
     */
    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
