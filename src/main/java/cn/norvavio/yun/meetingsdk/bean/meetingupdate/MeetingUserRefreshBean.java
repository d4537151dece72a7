/*
 * Pairs a meeting user with an int update type for refreshing one user entry; toString shows only
 * the user's name.
 */
package cn.norvavio.yun.meetingsdk.bean.meetingupdate;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;

public class MeetingUserRefreshBean {
    /**
     * Declared as MeetingUnjoinedUser yet assigned a MeetingUser by the first constructor, so
     * MeetingUser must be assignable to this type.
     */
    public MeetingUnjoinedUser meetingUser;
    public int itemUpdateType;

    public MeetingUserRefreshBean(int itemUpdateType, MeetingUser meetingUser) {
        this.meetingUser = meetingUser;
        this.itemUpdateType = itemUpdateType;
    }

    public MeetingUserRefreshBean(int itemUpdateType, MeetingUnjoinedUser meetingUser) {
        this.meetingUser = meetingUser;
        this.itemUpdateType = itemUpdateType;
    }

    @Override
    public String toString() {
        return "MeetingUserRefreshBean{" +
                "meetingUser=" + (meetingUser == null ? "" : meetingUser.name) +
                ", itemUpdateType=" + itemUpdateType +
                '}';
    }
}
