/*
 * Adds request_id and sender_wps_user_id to the fields of NotificationMeetingMsgDataBase.
 * NotificationMultiDeviceMsgDataBean extends this class, so every multi-device payload parsed
 * through it carries both fields.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingMsgDataBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMultiDeviceMsgCommon extends NotificationMeetingMsgDataBase implements Serializable {

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("sender_wps_user_id")
    public long senderWpsUserId;
}
