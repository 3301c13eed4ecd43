// Stand-in for com.lzy.okgo.callback.StringCallback of the OkGo HTTP library (not served by any
// registry).
package com.lzy.okgo.callback;

import android.os.Handler;

/**
 * Gives the response body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response, Handler main) throws Throwable {
        return response.body().string();
    }
}
