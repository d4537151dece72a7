/*
 * Gson target for the reply to a create-meeting request. It holds error details, the meeting's
 * access code, owner, start time and chat id, plus link, state, file and RTC settings that reuse
 * types from the shared common module, and bridge credentials. toString prints every field for
 * logs.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meeting.common.bean.rtc.RtcRemoteConfig;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;

import com.google.gson.annotations.SerializedName;

public class CreateMeetingInfo {
    /**
     * error_code falls back to 0 and error_msg to null when the reply leaves them out, so a
     * missing code reads the same as 0.
     */
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("message")
    public String message;

    @SerializedName("access_code")
    public String accessCode;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("im_chat_id")
    public long chatId;
    @SerializedName("link")
    public MeetingGetInfoResponse.MeetingLink link;
    @SerializedName("state")
    public MeetingGetInfoResponse.MeetingState state;
    @SerializedName("file")
    public MeetingGetInfoResponse.MeetingFile file;
    @SerializedName("rtc")
    public RtcRemoteConfig rtc;
    /**
     * These two have no annotation, so their JSON keys are the field names themselves; renaming
     * them breaks parsing.
     */
    public String bridge_session;
    public String bridge_signature;

    @Override
    public String toString() {
        return "CreateMeetingInfo{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", message='" + message + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", userId='" + userId + '\'' +
                ", startTime=" + startTime +
                ", chatId=" + chatId +
                ", link=" + link +
                ", state=" + state +
                ", file=" + file +
                ", rtc=" + rtc +
                ", bridge_session='" + bridge_session + '\'' +
                ", bridge_signature='" + bridge_signature + '\'' +
                '}';
    }
}
