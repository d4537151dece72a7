/*
 * A notification with a join request's result: its enter_apply_record_id, approve_flag and
 * alert_open_video. Both flags read false when their keys are absent.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotificationApproveResult extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * enter_apply_record_id : 772256247342817280
         * approve_flag : false
         */
        public String enter_apply_record_id;
        public boolean approve_flag;
        public boolean alert_open_video;
    }
}
