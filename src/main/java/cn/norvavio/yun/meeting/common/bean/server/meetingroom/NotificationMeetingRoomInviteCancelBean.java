/*
 * Describes the cancel-invite notification for a meeting room. Gson fills the nested Data, which
 * adds an access code to the fields inherited from BaseMeetingRoomNotificationData, and each level
 * supplies its own toString for logging.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ClassName: NotificationMeetingRoomInviteCancelBean
 * Description:  会议室通知 取消邀请
 */
public class NotificationMeetingRoomInviteCancelBean extends BaseNotificationMessage {

    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        // Prints only the payload; the inherited type and event are left out of this text.
        return "NotificationMeetingRoomInviteCancelBean{" +
                "data=" + data +
                '}';
    }
    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("access_code")
        public String accessCode;

        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Data{accessCode='"), accessCode, "");
        }
    }
}
