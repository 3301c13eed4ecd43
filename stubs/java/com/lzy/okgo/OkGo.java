// Stand-in for com.lzy.okgo.OkGo of the OkGo HTTP library (not served by any registry): starts
// GET and POST requests on a shared OkHttpClient.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Called once from the Application before any request; sets up the client the requests
     * share.
     */
    public OkGo init(Application app) {
        // This stub builds a plain client; OkGo's init builds one with its own default timeouts,
        // and setOkHttpClient can replace it.
        okHttpClient = new OkHttpClient();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }
}
