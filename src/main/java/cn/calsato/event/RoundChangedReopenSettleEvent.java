/*
 * Field-less bus event; the constant tag 2377 is all it carries.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 抹零设置变更，重新打开结账页面
 */

public class RoundChangedReopenSettleEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2377;
    }
}
