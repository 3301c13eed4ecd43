// Stand-in for cn.droidlover.xdroidmvp.event.NetworkStatusEvent of the app's customised
// XDroidMvp base (not served by any registry).
package cn.droidlover.xdroidmvp.event;

/**
 * Online state change for the screens (true while the message websocket is open).
 */
public class NetworkStatusEvent extends IBus.AbsEvent {

    private final boolean ifusenetwork;

    public NetworkStatusEvent(boolean ifusenetwork) {
        this.ifusenetwork = ifusenetwork;
    }

    @Override
    public int getTag() {
        return 2;
    }
}
