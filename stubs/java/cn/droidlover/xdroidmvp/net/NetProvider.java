// Stand-in for cn.droidlover.xdroidmvp.net.NetProvider of the app's customised XDroidMvp base
// (not served by any registry).
package cn.droidlover.xdroidmvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's settings for the HTTP clients XApi builds (registered with XApi.registerProvider).
 */
public interface NetProvider {

    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    /** Null for no cookies. */
    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    /** When true, each request is logged (method, URL, status, time taken). */
    boolean configLogEnable();

    /** Whether download/upload progress is reported; this stand-in has no progress reporting. */
    boolean dispatchProgressEnable();

    /**
     * Called with every failure before ApiSubscriber.onFail; returning true means it was handled
     * here and onFail is skipped.
     */
    boolean handleError(NetError error);
}
