package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;

/** The invite / cancel-invite button of an unjoined member row. */
public interface ViewHolderInviteClickInterface {
    void setInviteClickListener(ClickCallback<MeetingUnjoinedUser> listener);
}
