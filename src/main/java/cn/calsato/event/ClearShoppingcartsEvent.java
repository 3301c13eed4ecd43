/*
 * Payload-free bus event, identified only by its fixed tag 2266.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 合并商品设置变更，清空购物车
 */

public class ClearShoppingcartsEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2266;
    }
}
