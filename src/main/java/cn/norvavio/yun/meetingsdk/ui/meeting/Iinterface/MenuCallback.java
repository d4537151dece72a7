package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;

/** Items of the member list's pop-up menus, handled by the member list screen. */
public interface MenuCallback {
    void clickRaiseHandMenu(boolean isLocal, SpeakApplyUser user);

    void handleClickAudio(CombUser combUser);

    void handleClickUserCamera(CombUser combUser);

    void handleClickUserMic(CombUser combUser);

    void handleSetHost(CombUser combUser);

    void handleSetSpeaker(CombUser combUser);

    void rename(CombUser combUser);

    void inviteUser(boolean isInvite, MeetingUserBase user);

    void kickOutMeeting(MeetingUserBase user);

    void showUserForBigScreen(MeetingUserBase user);
}
