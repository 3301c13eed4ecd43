// Stand-in for cn.droidlover.xdroidmvp.net.ApiSubscriber of the app's customised XDroidMvp base
// (not served by any registry).
package cn.droidlover.xdroidmvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber for the Retrofit calls: the caller handles results in onNext and failures, turned
 * into a NetError, in onFail (unless the registered NetProvider handles them first).
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error = XApi.toNetError(e);
        if (XApi.provider == null || !XApi.provider.handleError(error)) {
            onFail(error);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
