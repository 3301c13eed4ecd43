/*
 * Carries no data; receivers can tell it apart only by its fixed tag 2299.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 会员相关设置变更，刷新会员页面
 */

public class RefreshCustomerActivityEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2299;
    }
}
