/*
 * Turns the HttpManager.FileCallback events of one update download into DownloadCallback calls.
 * onBefore becomes onStart, and the first progress report also sets the maximum. A finished file
 * passes through onFinish and onInstallAppAndAppOnForeground before any install happens. Nothing
 * is kept between downloads; only the anonymous callback remembers whether the maximum was already
 * set.
 */
package update_app.service;

import android.content.Context;

import java.io.File;

import update_app.HttpManager;
import update_app.UpdateAppBean;
import update_app.utils.AppUpdateUtils;

/**
 * Downloads the package of an update through the update's HttpManager into the app's external
 * cache folder, telling a DownloadCallback how far it is. A finished package goes to the system
 * installer when onFinish agrees and onInstallAppAndAppOnForeground does not install it itself.
 */
public class DownloadService {

    public static void download(final Context context, HttpManager httpManager, UpdateAppBean updateApp, final DownloadCallback callback) {
        String url = updateApp.getApkFileUrl();
        // The file goes into an update folder under the external cache. If getExternalCacheDir
        // returns null, new File(null, "update") is just the relative path update.
        String path = new File(context.getExternalCacheDir(), "update").getAbsolutePath();
        // The file name is the text after the last slash: a/b/app.apk gives app.apk. A url with no
        // slash keeps its whole text, because lastIndexOf returns -1.
        httpManager.download(url, path, url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
            // Lives for one download, so setMax is called once, with the total from the first
            // progress report.
            private boolean maxset;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!maxset) {
                    maxset = true;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                // The check short-circuits. When onFinish returns false, neither the hook nor the
                // installer runs. When the hook returns true it has installed the file itself, so
                // the system installer is skipped.
                if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                    AppUpdateUtils.installApp(context, file);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Steps of a download. progress is the fraction done, 0 to 1, of totalSize bytes. onFinish
     * returns whether the package is to be installed; onInstallAppAndAppOnForeground returns true
     * when it has installed the package itself.
     */
    public interface DownloadCallback {
        void onStart();

        void setMax(long totalSize);

        void onProgress(float progress, long totalSize);

        boolean onFinish(File file);

        boolean onInstallAppAndAppOnForeground(File file);

        void onError(String error);
    }
}
