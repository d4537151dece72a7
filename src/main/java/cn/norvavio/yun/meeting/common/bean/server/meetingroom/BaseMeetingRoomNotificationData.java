/*
 * Shared base of meeting-room device notification data: the request and device ids, the sender's
 * numeric user id, and the sender and receiver strings.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Fields every meeting-room device notification carries in its data. */
public class BaseMeetingRoomNotificationData implements Serializable {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("device_id")
    public String deviceId;
    /**
     * A long primitive, so a missing value reads as 0.
     */
    @SerializedName("sender_wps_user_id")
    public long senderWpsUserId;
    @SerializedName("sender")
    public String sender;
    @SerializedName("receiver")
    public String receiver;
}
