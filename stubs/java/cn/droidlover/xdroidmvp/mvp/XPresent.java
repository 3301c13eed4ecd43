// Stand-in for cn.droidlover.xdroidmvp.mvp.XPresent of the app's customised XDroidMvp base (not
// served by any registry): the presenter base.
package cn.droidlover.xdroidmvp.mvp;

/**
 * A presenter of the view V (an XActivity or XFragment). The view attaches itself when it first
 * asks for its presenter and detaches when it is destroyed; getV() is null after that.
 */
public class XPresent<V> {

    private V v;

    void attachV(V view) {
        v = view;
    }

    void detachV() {
        v = null;
    }

    protected V getV() {
        return v;
    }
}
