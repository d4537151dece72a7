package cn.norvavio.yun.meetingsdk.bean.meeting;

import com.google.gson.annotations.SerializedName;

/** Response of /api/v3/meeting/join: the created-meeting fields plus the room the user joined. */
public class JoinedMeetingInfo extends CreateMeetingInfo {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("room_user_id")
    public String roomUserId;
}
