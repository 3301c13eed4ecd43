/*
 * Bus event pairing the XActivity that raised it with the CUSTOMERS record involved. Both are
 * stored as given and read back through getxActivity and getCustomer; the tag is 2355.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.entity.CUSTOMERS;

/**
 * 会员资料变更，刷新会员页面
 */

public class RefurbishCustomerActEvent extends IBus.AbsEvent {
    private XActivity activity;
    private CUSTOMERS customer;

    public RefurbishCustomerActEvent(XActivity activity, CUSTOMERS customer) {
        this.activity = activity;
        this.customer = customer;
    }

    public XActivity getxActivity() {
        return activity;
    }

    public CUSTOMERS getCustomer() {
        return customer;
    }

    @Override
    public int getTag() {
        return 2355;
    }
}
