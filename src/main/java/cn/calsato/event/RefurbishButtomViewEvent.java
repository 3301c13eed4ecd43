/*
 * Event type for the bus whose getTag always returns one fixed constant.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

public class RefurbishButtomViewEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2244;
    }
}
