/*
 * Empty bus event whose only content is the fixed tag 2311.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 刷新结账页面的会员信息
 */

public class RefreshCustomerEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2311;
    }
}
