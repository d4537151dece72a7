/*
 * Declares the actions that the member list's pop-up menus hand back to their screen. Per-user
 * actions take a CombUser or a MeetingUserBase. Meeting-wide actions (helper, mute, lock, share)
 * take no user. The interface only names the calls, and the implementer decides how each one is
 * carried out.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

import java.util.List;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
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

    void handleClickHelper();

    void handleClickMute();

    void handleClickLock();

    /**
     * The outcome comes back later through notifyCallback, not as a return value.
     */
    void handleClickShare(NotifyCallback<Boolean> notifyCallback);

    void handleClickRTC(CombUser combUser);

    void handleReceiveResponse(BaseResponseMessage baseResponseMessage);

    void clickNickName(MeetingUserBase meetingUserBase);

    /**
     * Overload of kickOutMeeting for several users at once, who are given only as id beans rather
     * than full user objects.
     */
    void kickOutMeeting(List<MeetingUserIdBean> banList);

    void uploadUserName(String userId, String name);

    void handleCancelForbidRtc();

    /**
     * Unlike the other actions it returns a value, which the caller can test before it acts.
     */
    boolean checkConnected();
}
