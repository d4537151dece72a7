/*
 * Pad layout manager. It keeps all of MeetingPhoneViewManager2's containers, lookups and
 * bookkeeping and swaps only the child views that createChildView returns. The error tag and
 * unknown tags get null, so no bean is built for them. The pad views made here are not given the
 * PageManager2.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.pad;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.MeetingBottomPadView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.MeetingPhoneViewManager2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.pad.MeetingTopPadView;

/** Pad layout of the meeting screen: the same regions as on a phone, filled with the pad views. */
public class MeetingPadViewManager extends MeetingPhoneViewManager2 {

    public MeetingPadViewManager(MeetingMainView mainView) {
        super(mainView);
    }

    @Override
    protected MeetingChildBaseView createChildView(String tag) {
        // Each view returned here must be an IMeetingTopView, IMeetingBodyView or
        // IMeetingBottomView, because getFragmentBeanByTag sorts it by those types.
        if (TAG.TAG_VIEW_TOP.equals(tag)) {
            return new MeetingTopPadView();
        } else if (TAG.TAG_VIEW_BODY.equals(tag)) {
            return new MeetingBodyPadView();
        } else if (TAG.TAG_VIEW_BOTTOM.equals(tag)) {
            return new MeetingBottomPadView();
        }
        return null;
    }
}
