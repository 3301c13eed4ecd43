// Stand-in for cn.droidlover.xdroidmvp.event.IBus of the app's customised XDroidMvp base (not
// served by any registry): the app-wide event bus and its event type.
package cn.droidlover.xdroidmvp.event;

import com.blankj.rxbus.RxBus;

/**
 * Events are delivered by class: a callback subscribed for a class gets every posted event of
 * that class, on the posting thread.
 */
public interface IBus {

    void post(IEvent event);

    <T extends IEvent> void subscribe(Class<T> eventClass, RxBus.Callback<T> callback);

    /**
     * Drops every callback subscribed for the given event class.
     */
    void unregister(Object eventClass);

    interface IEvent {
        int getTag();
    }

    abstract class AbsEvent implements IEvent {
    }
}
