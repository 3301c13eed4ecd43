/*
 * Signal-only bus event with no fields, recognised by its fixed tag 2344.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 会员消费记录中退款成功，刷新消费记录
 */

public class RefundSuccessfromCustomerHistoryEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2344;
    }
}
