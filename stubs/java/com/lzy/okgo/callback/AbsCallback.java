// Stand-in for the callbacks of the OkGo HTTP library (not served by any registry).
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Turns the HTTP response into T (off the main thread) and receives the outcome on the main
 * thread.
 */
public abstract class AbsCallback<T> {

    /**
     * Reads the response; download progress is posted to downloadProgress through main.
     */
    public abstract T convertResponse(okhttp3.Response response, Handler main) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /**
     * The library's callbacks also get onStart and onFinish around these; this stub has neither.
     */
    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
