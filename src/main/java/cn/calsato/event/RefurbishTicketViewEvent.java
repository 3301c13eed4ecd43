/*
 * Bus event that carries a SettingsActivity reference, given at construction and read back through
 * getxActivity, under a fixed tag.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.ui.activity.SettingsActivity;

/**
 * 更新后台管理页面总账单视图页面
 */

public class RefurbishTicketViewEvent extends IBus.AbsEvent {
    private SettingsActivity activity;

    public SettingsActivity getxActivity() {
        return activity;
    }
    public RefurbishTicketViewEvent(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getTag() {
        return 2233;
    }
}
