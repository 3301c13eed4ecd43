/*
 * Bus event carrying a GetNoticeNumModel, the reply type of SyncService.getNoticeNum, to its
 * subscribers; every instance returns the tag 2277.
 */
package cn.calsato.event;

import cn.droidlover.xdroidmvp.event.IBus;
import cn.calsato.net.model.GetNoticeNumModel;

/**
 * 获取到通知数量
 */

public class GetNoticeNumEvent extends IBus.AbsEvent {
    private GetNoticeNumModel getNoticeNumModel;

    public GetNoticeNumEvent(GetNoticeNumModel getNoticeNumModel) {
        this.getNoticeNumModel = getNoticeNumModel;
    }

    public GetNoticeNumModel getGetNoticeNumModel() {
        return getNoticeNumModel;
    }

    @Override
    public int getTag() {
        return 2277;
    }
}
