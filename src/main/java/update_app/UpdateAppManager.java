/*
 * Runs an app update in two steps. checkNewApp sends the update request through the configured
 * HttpManager, as GET or POST with params, and remembers a bean that reports a new version.
 * download then passes that remembered bean to DownloadService. Everything is set through the
 * Builder, which writes into the manager directly, so build returns that same instance. Later
 * setter calls on the same Builder still change it. Exceptions met while reading the answer go to
 * the ExceptionHandler given to handleException, if there is one.
 */
package update_app;

import android.app.Activity;

import java.util.Map;

import update_app.listener.ExceptionHandler;
import update_app.listener.ExceptionHandlerHelper;
import update_app.listener.IUpdateDialogFragmentListener;
import update_app.service.DownloadService;

/**
 * Checks the update info file at updateUrl for a new version and downloads the new package. Made
 * with the Builder.
 */
public class UpdateAppManager {

    private Activity activity;
    private HttpManager httpManager;
    private String updateUrl;
    private boolean isPost;
    private Map<String, String> params;
    private int topPic;
    private int themeColor;
    private IUpdateDialogFragmentListener updateDialogFragmentListener;
    /**
     * Created together with the manager, so handleException can initialise it at any time.
     * onException asks it for a handler on every call and does nothing when none was set.
     */
    private ExceptionHandlerHelper exceptionHandlerHelper = new ExceptionHandlerHelper();
    /**
     * The new version found by the last check.
     */
    private UpdateAppBean updateApp;

    /**
     * Asks the server for the update info and hands its text to callback.parseJson; a new version
     * goes to hasNewApp, anything else (also a failed request) to noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        // onBefore runs before the request. Both answers call onAfter first, so every onBefore is
        // matched by exactly one onAfter before hasNewApp or noNewApp.
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    // A parse exception, or a null bean that throws on isUpdate, lands in the
                    // catch below. The catch reports it and calls noNewApp with the exception's
                    // message, which may be null.
                    UpdateAppBean bean = callback.parseJson(result);
                    if (bean.isUpdate()) {
                        // Stored before hasNewApp, so a download started from inside hasNewApp
                        // already sees this version.
                        updateApp = bean;
                        callback.hasNewApp(bean, UpdateAppManager.this);
                    } else {
                        // A bean whose update flag is not "Yes" ends here with a fixed message
                        // rather than an error text.
                        callback.noNewApp("没有新版本");
                    }
                } catch (Exception e) {
                    onException(e);
                    callback.noNewApp(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        // The same params go with either method; how they are encoded is left to the HttpManager.
        if (isPost) {
            httpManager.asyncPost(updateUrl, params, httpCallback);
        } else {
            httpManager.asyncGet(updateUrl, params, httpCallback);
        }
    }

    /**
     * Downloads the package of the version found by checkNewApp.
     */
    public void download(DownloadService.DownloadCallback downloadCallback) {
        // Uses the bean from the last check that found a new version, so checkNewApp must have
        // reached hasNewApp first; until then updateApp is null.
        DownloadService.download(activity, httpManager, updateApp, downloadCallback);
    }

    private void onException(Exception e) {
        if (exceptionHandlerHelper.getInstance() != null) {
            exceptionHandlerHelper.getInstance().onException(e);
        }
    }

    public static class Builder {
        /**
         * One manager per Builder: every setter writes into it, and build hands it out without
         * copying it.
         */
        private UpdateAppManager manager = new UpdateAppManager();

        public Builder setActivity(Activity activity) {
            manager.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            manager.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            manager.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            manager.exceptionHandlerHelper.init(exceptionHandler);
            return this;
        }

        /**
         * POST instead of GET for the update check.
         */
        public Builder setPost(boolean isPost) {
            manager.isPost = isPost;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            manager.params = params;
            return this;
        }

        /**
         * Picture, colour and cancel listener of an update dialog; a caller that answers hasNewApp
         * with its own dialog does not use them.
         */
        public Builder setTopPic(int topPic) {
            manager.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            manager.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener updateDialogFragmentListener) {
            manager.updateDialogFragmentListener = updateDialogFragmentListener;
            return this;
        }

        public UpdateAppManager build() {
            return manager;
        }
    }
}
