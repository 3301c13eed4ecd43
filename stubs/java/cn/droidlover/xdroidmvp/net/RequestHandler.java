// Stand-in for cn.droidlover.xdroidmvp.net.RequestHandler of the app's customised XDroidMvp base
// (not served by any registry).
package cn.droidlover.xdroidmvp.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sees every request of XApi's clients before it is sent and its response after it arrives,
 * and may replace either.
 */
public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
