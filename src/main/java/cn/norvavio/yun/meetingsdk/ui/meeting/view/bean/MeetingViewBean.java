/*
 * Holds one tag together with a class reference, a child base view and a view typed by I. The
 * constructor sets all four, and they stay public for direct reading.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bean;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;

/**
 * 变化view的辅助类
 */
public class MeetingViewBean<I extends IMeetingView> {
    public String tag;
    public Class aClass;
    public MeetingChildBaseView meetingChildBaseView;
    public I iMeetingView;

    public MeetingViewBean(String tag, Class aClass, MeetingChildBaseView meetingChildBaseView, I iMeetingView) {
        this.tag = tag;
        this.aClass = aClass;
        this.meetingChildBaseView = meetingChildBaseView;
        this.iMeetingView = iMeetingView;
    }
}
