/*
 * Bus event carrying a list of PRODUCTS. The list is stored as passed, so later changes the sender
 * makes to it are seen by receivers. Tag 2333.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.entity.PRODUCTS;

import java.util.List;

/**
 * 同步到商品变更，刷新橱窗中对应的商品
 */

public class RefreshShopwindowEvent extends IBus.AbsEvent {
    private List<PRODUCTS> products;

    public RefreshShopwindowEvent(List<PRODUCTS> products) {
        this.products = products;
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    @Override
    public int getTag() {
        return 2333;
    }
}
