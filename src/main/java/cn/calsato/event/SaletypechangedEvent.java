/*
 * Empty bus event identified by the fixed tag 2388.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;

/**
 * 批发零售或价格类型变更
 */

public class SaletypechangedEvent extends IBus.AbsEvent {

    @Override
    public int getTag() {
        return 2388;
    }
}
