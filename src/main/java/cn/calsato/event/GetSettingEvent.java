/*
 * Bus event wrapping the GetSettingModel passed at construction, stored as given and never
 * replaced; getTag always returns 2288.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.net.model.GetSettingModel;

/**
 * 系统设置已更新
 */

public class GetSettingEvent extends IBus.AbsEvent {
    private GetSettingModel getSettingModel;

    public GetSettingEvent(GetSettingModel getSettingModel) {
        this.getSettingModel = getSettingModel;
    }

    public GetSettingModel getGetSettingModel() {
        return getSettingModel;
    }

    @Override
    public int getTag() {
        return 2288;
    }
}
