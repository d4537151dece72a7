/*
 * Holds one row of the home page list as a serializable set of public fields, covering ad-hoc
 * meetings, scheduled meetings and calendar entries. copy builds a detached duplicate. compare
 * decides whether a freshly loaded row differs from the one on screen. compareSub and
 * updateSubData deal only with the member count and member list, which some requests return and
 * others do not. A caller can therefore check the main fields and the member data separately, then
 * either replace the row or just patch its member data.
 */
package cn.norvavio.yun.meetingsdk.ui.home.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 用于展示主页面的数据对象
 */
public class HomePageListBean implements Serializable {
    //主键id     date 天时间     head描述头
    public long id;
    public String date;
    public HomePageListBean head;
    //当前操作页面 选择的item 被选中 背景为选中状态
    public boolean isSelected = false;
    //临时会议开始时间 定时任务开始时间
    public long start;
    //临时会议结束时间 定时任务结束时间
    public long end;
    //临时会议名称 定时任务名称
    public String title;
    //临时会议发起者名称 或者 定时任务预约人姓名
    public String nike;
    //定时会议呼出时   true表示已进入会议状态   还可以点击 item  打开NewEnterMeetingActivity
    //定时会议呼入时   true表示准备布阵完成进入的是修改密码页面 false表示准备布阵中  不可点击
    public boolean isProcessing;
    //定时会议呼出时   true 表示已到预约时间可以进入    false表示未到预约时间前5分钟不可以点击   和 isProcessing的值同为 true 或者 false
    public boolean isCanBookingMeeting = true;
    //定时会议呼入时   true 表示还可以点击 item  打开NewEnterMeetingActivity
    public boolean isCanEnterMeeting = true;
    //定时会议呼入时   该定时会议目前已开始时长信息
    public String timeWarp = "";
    public int itemType;
    //本地会议item   是否是外部会议true
    public boolean isExternalMeeting;
    public String externalMeetingUrl = "";
    public String externalMeetingProvider = "";
    public long roomId;
    public int provider = -1;
    public String addressName;
    //会议描述
    public String desc;
    //会议参会人数
    public int meetingCount;
    //参会人列表
    public List<MeetingMembersBean> members;
    //会议 access_code
    public String access_code;
    //定时会议标记的link_id
    public String link_id;
    //定时会议标记的task_id
    public long taskId;
    //定时会议标记的team_id
    public long teamId;

    public long toDayTime;
    //日程bundle--eventType
    public int eventType;
    //日程bundle--type
    public int type = 1;
    //日程bundle--重复
    public boolean repeat;

    /**
     * Copies field by field, except id, date, head and isSelected, which the result leaves at
     * their defaults (0, null, null, false). data must not be null, because its fields are read
     * without a check.
     */
    public static HomePageListBean copy(HomePageListBean data) {
        HomePageListBean copyOb = new HomePageListBean();
        copyOb.start = data.start;
        copyOb.end = data.end;
        copyOb.title = data.title;
        copyOb.nike = data.nike;
        copyOb.isProcessing = data.isProcessing;
        copyOb.isCanBookingMeeting = data.isCanBookingMeeting;
        copyOb.isCanEnterMeeting = data.isCanEnterMeeting;
        copyOb.timeWarp = data.timeWarp;
        copyOb.itemType = data.itemType;

        copyOb.addressName = data.addressName;
        copyOb.desc = data.desc;
        copyOb.isExternalMeeting = data.isExternalMeeting;
        copyOb.externalMeetingUrl = data.externalMeetingUrl;
        copyOb.externalMeetingProvider = data.externalMeetingProvider;
        copyOb.roomId = data.roomId;
        copyOb.provider = data.provider;
        copyOb.meetingCount = data.meetingCount;
        // The member list is rebuilt as a new ArrayList, so adding to or removing from one bean's
        // list leaves the other's alone, though the MeetingMembersBean elements themselves are
        // shared.
        if (data.members == null) {
            copyOb.members = null;
        } else
            copyOb.members = new ArrayList<>(data.members);
        copyOb.access_code = data.access_code;
        copyOb.link_id = data.link_id;
        copyOb.taskId = data.taskId;
        copyOb.teamId = data.teamId;
        copyOb.toDayTime = data.toDayTime;
        copyOb.eventType = data.eventType;
        copyOb.type = data.type;
        copyOb.repeat = data.repeat;

        return copyOb;
    }

    /**
     * Returns true only if times, itemType, roomId, the text fields, the external-meeting data,
     * the three state flags, timeWarp and the member data all match. id, date, head, isSelected,
     * provider, access_code, link_id, taskId, teamId, toDayTime, eventType, type and repeat are
     * never looked at.
     */
    public boolean compare(HomePageListBean data) {
        if (data == null) return false;
        if (start != data.start) return false;
        if (end != data.end) return false;
        if (itemType != data.itemType) return false;
        if (roomId != data.roomId) return false;
        // Strings go through compareString, so a null title on one side and an empty title on the
        // other count as equal.
        if (!compareString(title, data.title)) return false;
        if (!compareString(nike, data.nike)) return false;
        if (!compareString(addressName, data.addressName)) return false;
        if (!compareString(desc, data.desc)) return false;
        if (isExternalMeeting != data.isExternalMeeting) return false;
        if (!compareString(externalMeetingUrl, data.externalMeetingUrl)) return false;
        if (!compareString(externalMeetingProvider, data.externalMeetingProvider))
            return false;
        if (isProcessing != data.isProcessing) return false;
        if (isCanBookingMeeting != data.isCanBookingMeeting) return false;
        if (isCanEnterMeeting != data.isCanEnterMeeting) return false;
        if (!compareString(timeWarp, data.timeWarp)) return false;

        // The member data is checked last, only after every main field has matched.
        if (!compareSub(data)) return false;

        return true;
    }

    /**
     * 主要是比较 一些接口请求有的  请求不到的数据  控制是否需要替换
     */
    public boolean compareSub(HomePageListBean data) {
        if (data == null) return false;

        if (meetingCount != data.meetingCount) {
            return false;
        }
        if (!compareMembersList(members, data.members)) return false;

        return true;
    }

    /**
     * Null and the empty string count as the same value. null vs "" gives true, null vs "a" gives
     * false, and equals decides only when both sides are non-empty.
     */
    private boolean compareString(String first, String second) {
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return true;
        } else if (TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return false;
        } else if (!TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return false;
        }
        return first.equals(second);
    }

    /**
     * A null list and an empty list both count as size 0, so they match each other.
     */
    private boolean compareMembersList(List<MeetingMembersBean> list1, List<MeetingMembersBean> list2) {
        //先比较数量
        int firSize = list1 == null ? 0 : list1.size();
        int secondSize = list2 == null ? 0 : list2.size();
        if (firSize != secondSize) {
            return false;
        }
        //一一比较  保持顺序相同情况下比较
        //只比较wps_user_id
        if (firSize == 0) {
            return true;
        }
        // Members are matched by position, not as a set, so [A, B] vs [B, A] is false. Each
        // element is reduced to the text of its wps_user_id, or "" when the element is null, so
        // two null elements at the same index match.
        for (int i = 0; i < firSize; i++) {
            String oneS = "";
            String twoS = "";
            if (list1.get(i) != null) {
                oneS = "" + list1.get(i).wps_user_id;
            }
            if (list2.get(i) != null) {
                twoS = "" + list2.get(i).wps_user_id;
            }
            boolean equal = Objects.equals(oneS, twoS);
            if (!equal) {
                return false;
            }
        }

        return true;
    }

    /**
     * Takes over the other bean's list reference, so both beans then hold the same list object and
     * a change through either is seen by both.
     */
    public void updateSubData(HomePageListBean data) {
        if (data == null) return;
        //只做单纯的替换
        members = data.members;
        meetingCount = data.meetingCount;
    }

    @Override
    public String toString() {
        // Prints only whether access_code is set, never its text. externalMeetingUrl, provider,
        // addressName and desc are left out.
        return "HomePageListBean{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", head=" + head +
                ", isSelected=" + isSelected +
                ", start=" + start +
                ", end=" + end +
                ", title='" + title + '\'' +
                ", nike='" + nike + '\'' +
                ", isProcessing=" + isProcessing +
                ", isCanBookingMeeting=" + isCanBookingMeeting +
                ", isCanEnterMeeting=" + isCanEnterMeeting +
                ", timeWarp='" + timeWarp + '\'' +
                ", itemType=" + itemType +
                ", roomId=" + roomId +
                ", isExternalMeeting=" + isExternalMeeting +
                ", externalMeetingProvider='" + externalMeetingProvider + '\'' +
                ", meetingCount=" + meetingCount +
                ", members=" + members +
                ", hasAccessCode=" + (access_code != null && !access_code.isEmpty()) +
                ", link_id='" + link_id + '\'' +
                ", taskId=" + taskId +
                ", teamId=" + teamId +
                ", toDayTime=" + toDayTime +
                ", eventType=" + eventType +
                ", type=" + type +
                ", repeat=" + repeat +
                '}';
    }
}
