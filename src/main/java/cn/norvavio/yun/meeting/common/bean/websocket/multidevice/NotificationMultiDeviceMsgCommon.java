/*
 * Adds the fields every multi-device message shares on top of NotificationMeetingMsgDataBase: the
 * sender's WPS user id, the sender's user id and the request id.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingMsgDataBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMultiDeviceMsgCommon extends NotificationMeetingMsgDataBase implements Serializable {

    @SerializedName("sender_wps_user_id")
    public long senderWpsUserId;

    /** User id of the device that sent the message. */
    public String sender;

    @SerializedName("request_id")
    public String requestId;
}
