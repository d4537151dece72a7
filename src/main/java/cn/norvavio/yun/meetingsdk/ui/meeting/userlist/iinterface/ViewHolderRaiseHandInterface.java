package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;

/** The two buttons of a speak (raised hand) application row. */
public interface ViewHolderRaiseHandInterface {
    void setClickCallback(ClickCallback<SpeakApplyUser> refuse, ClickCallback<SpeakApplyUser> agree);
}
