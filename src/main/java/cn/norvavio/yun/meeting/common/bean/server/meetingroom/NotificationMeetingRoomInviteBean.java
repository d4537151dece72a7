/*
 * Decodes a meeting-room invitation whose data holds the access code and an OperatorInfo
 * describing the sender. The nested objects decode through Gson by their annotated keys.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomInviteBean  extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @Override
        public String toString() {
            // sender is not declared in Data and resolves through BaseMeetingRoomNotificationData;
            // operator prints through OperatorInfo.toString.
            return "Data{" +
                "accessCode='" + accessCode + '\'' +
                ", sender='" + sender + '\'' +
                ", operator=" + operator +
                '}';
        }

        @SerializedName("access_code")
        public String accessCode;
        //发送人信息
        @SerializedName("operator")
        public OperatorInfo operator;
    }

    /**
     * meetingRoomId is a long while companyId is a String, so the two ids cannot be compared
     * directly; avatar and name use unannotated keys of the same name.
     */
    public static class OperatorInfo implements Serializable{
        public String avatar;
        @SerializedName("meeting_room_id")
        public long meetingRoomId;
        public String name;
        @SerializedName("company_name")
        public String companyName;
        @SerializedName("company_id")
        public String companyId;
        @SerializedName("wps_user_id")
        public String wpsUserId;

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("OperatorInfo{avatar='").append(avatar)
                .append("', meetingRoomId=").append(meetingRoomId)
                .append(", name='").append(name)
                .append("', companyName='").append(companyName)
                .append("', companyId='").append(companyId)
                .append(""), wpsUserId, "");
        }
    }

    @Override
    public String toString() {
        return "NotificationMeetingRoomInviteBean{" +
            "data=" + data +
            '}';
    }
}
