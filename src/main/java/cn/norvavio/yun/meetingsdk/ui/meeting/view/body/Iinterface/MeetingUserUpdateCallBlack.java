package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;

import java.util.List;

/**
 * Member-list changes fanned out to the user list, the grid pages and the body views
 * (joined members by CombUser, members not yet joined by MeetingUnjoinedUser).
 */
public interface MeetingUserUpdateCallBlack {

    void updateMeetingMemberList(List<CombUser> list);

    void addJoinedMember(CombUser user);

    void deleteJoinedMember(String uniqueId);

    void updateJoinedMember(int updateType, CombUser user);

    void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> list);

    void addUnJoinedMember(MeetingUnjoinedUser user);

    void deleteUnJoinedMember(String uniqueId);

    void updateUnJoinedMember(int updateType, MeetingUnjoinedUser user);

    /** 主持人/主讲人变化后重新排序 */
    void refreshListSortWith();
}
