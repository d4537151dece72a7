/*
 * Base for meeting title bars, with IMeetingTopViewCallBack as the callback type. The back button
 * and the share-panel anchor both return null here, so callers must cope with null unless a
 * subclass overrides them. Typed MeetingEvent objects go to the superclass, and keyed map events
 * are ignored.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.title;

import android.view.View;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.MeetingTabControlChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopViewCallBack;

import java.util.Map;

/**
 * 会议标题_父容器
 */
public abstract class MeetingTitleBaseView extends MeetingTabControlChildView<IMeetingTopViewCallBack> implements IMeetingTopView {
    @Override
    public View getIvBack() {
        return null;
    }

    @Override
    public View getShareInfoPanelAnchorView() {
        return null;
    }

    @Override
    public void handleEvent(MeetingEvent meetingEvent) {
        super.handleEvent(meetingEvent);
    }

    @Override
    public void handleEvent(String key, Map<String, Object> param) {

    }
}
