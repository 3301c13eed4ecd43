/*
 * Data-free bus event marked by the constant tag 2322.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 刷新导购员信息
 */

public class RefreshEmployeeEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2322;
    }
}
