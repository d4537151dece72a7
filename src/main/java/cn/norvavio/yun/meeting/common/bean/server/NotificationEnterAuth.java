/*
 * A notification carrying the join settings allow_user_range and join_need_approve, which share
 * their names with fields of MeetingState. An absent key gives null for the range and false for
 * the flag.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotificationEnterAuth extends BaseNotificationMessage implements Serializable {

    /**
     * data : {"allow_user_range":"all_user","join_need_approve":false}
     * event : meeting_setting_change
     * type : alert_notice
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * allow_user_range : all_user
         * join_need_approve : false
         */

        public String allow_user_range;
        public boolean join_need_approve;
    }
}
