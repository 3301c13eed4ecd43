/*
 * Bus event holding one PRODUCTS object, set at construction and read through getProduct; getTag
 * returns a fixed 2255.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.entity.PRODUCTS;

/**
 * 同步到新商品，加入所属橱窗分类
 */

public class AddGoodBySyncEvent extends IBus.AbsEvent {
    private PRODUCTS product;

    public AddGoodBySyncEvent(PRODUCTS product) {
        this.product = product;
    }

    public PRODUCTS getProduct() {
        return product;
    }

    @Override
    public int getTag() {
        return 2255;
    }
}
