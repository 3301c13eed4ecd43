/*
 * Bus event carrying an InventoryListBean and an int type code, both set once in the constructor
 * and only read afterwards; getTag is fixed at 2366.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.bean.InventoryListBean;

/**
 * 盘点单变更，刷新盘点单列表
 */

public class RefurbishInventoryActEvent extends IBus.AbsEvent {
    private InventoryListBean inventoryListBean;
    /**
     * 1 = sent for audit, 2 = saved as a draft, 3 = audited.
     */
    private int type;

    /**
     * type is stored without any check that it lies between 1 and 3.
     */
    public RefurbishInventoryActEvent(InventoryListBean inventoryListBean, int type) {
        this.inventoryListBean = inventoryListBean;
        this.type = type;
    }

    public InventoryListBean getInventoryListBean() {
        return inventoryListBean;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getTag() {
        return 2366;
    }
}
