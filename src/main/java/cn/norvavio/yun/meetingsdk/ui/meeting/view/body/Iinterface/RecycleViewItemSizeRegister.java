package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

import androidx.lifecycle.Observer;

import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;

/** Lets member tiles follow the grid's item size (columns, lines, container size). */
public interface RecycleViewItemSizeRegister {
    void registerItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> listener);

    void unRegisterItemSizeChangeListener(Observer<MeetingRecycleViewTool.ObserverBean> listener);

    void notifyAllItemSizeChanged();
}
