// Stand-in for cn.droidlover.xdroidmvp.event.BusProvider of the app's customised XDroidMvp base
// (not served by any registry).
package cn.droidlover.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

/**
 * Gives the app-wide bus. It runs on RxBus's default bus, with the event class as the
 * subscriber key, so unregister(SomeEvent.class) drops that class's callbacks.
 */
public class BusProvider {

    private static final IBus bus = new IBus() {
        @Override
        public void post(IEvent event) {
            RxBus.getDefault().post(event);
        }

        @Override
        public <T extends IEvent> void subscribe(Class<T> eventClass, RxBus.Callback<T> callback) {
            RxBus.getDefault().subscribe(eventClass, callback);
        }

        @Override
        public void unregister(Object eventClass) {
            RxBus.getDefault().unregister(eventClass);
        }
    };

    public static IBus getBus() {
        return bus;
    }
}
