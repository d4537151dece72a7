/*
 * A notification reporting the outcome of one speak request: a status int and the apply_record_id
 * of the request it answers.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationApplySpeakStatus extends BaseNotificationMessage implements Serializable {

    /**
     * data : {"status":0}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * status : 0
         */

        // 1. 许可，2. 拒绝
        @SerializedName("status") public int status;
        /**
         * A String, like ApplySpeakListStatus.ListBean.apply_record_id, so the two compare with
         * equals.
         */
        @SerializedName("apply_record_id") public String applyRecordId;
    }
}
