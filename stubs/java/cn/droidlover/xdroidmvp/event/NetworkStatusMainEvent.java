// Stand-in for cn.droidlover.xdroidmvp.event.NetworkStatusMainEvent of the app's customised
// XDroidMvp base (not served by any registry).
package cn.droidlover.xdroidmvp.event;

/**
 * Online state change for the main cashier screen (true while the message websocket is open).
 */
public class NetworkStatusMainEvent extends IBus.AbsEvent {

    private final boolean ifusenetwork;

    public NetworkStatusMainEvent(boolean ifusenetwork) {
        this.ifusenetwork = ifusenetwork;
    }

    @Override
    public int getTag() {
        return 3;
    }
}
