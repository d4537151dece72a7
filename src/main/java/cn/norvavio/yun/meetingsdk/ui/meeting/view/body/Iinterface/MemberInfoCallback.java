/*
 * Declares the callbacks through which member data changes reach a view: one-member and whole-list
 * updates for joined and unjoined users, position-based notices of remote state, audio, video and
 * network changes, and a local grid refresh.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

import java.util.List;

public interface MemberInfoCallback {

    /**
     * 更新用户信息
     */
    void updateMeetingMember(int pos, MeetingUser update);

    /**
     * 更新成员列表
     */
    void updateMeetingMemberList(List<MeetingUser> list, List<MeetingUnjoinedUser> unjoinedList);

    /**
     * 更新未入会成员信息
     */
    void updateUnjoinMemberInfo(MeetingUnjoinedUser update, int position);

    /**
     * Each overload that takes a MeetingDataBase.RefreshBodyViewFrom also passes the source that
     * triggered the refresh; the shorter overloads leave it out.
     */
    void notifyRemoteStateChanged(int pos, int total, MeetingDataBase.RefreshBodyViewFrom from);

    void notifyRemoteStateChanged(int pos, int total);

    void notifyRemoteAudioStateChanged(int pos, MeetingDataBase.RefreshBodyViewFrom from);

    void notifyRemoteAudioStateChanged(int pos);

    void notifyRemoteVideoStateChanged(int pos, MeetingDataBase.RefreshBodyViewFrom from);

    void notifyRemoteVideoStateChanged(int pos);

    void notifyUserNetStateChanged(int pos, MeetingDataBase.RefreshBodyViewFrom from);

    void memberGridLocalRefresh();
}
