/*
 * Request model that sends the same microphone settings type under both args and data.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseRequestMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestMeetingMicroPhoneSet extends BaseRequestMessage implements Serializable {

    @SerializedName("args")
    public MeetingMicroPhoneArgs args;

    @SerializedName("data")
    public MeetingMicroPhoneArgs data;

    /**
     * Both flags start true, so a newly built instance serializes both keys as true unless a
     * caller changes them.
     */
    public static class MeetingMicroPhoneArgs implements Serializable {

        @SerializedName("audience_rtc_mute_forbid_open")
        public boolean audienceForbidOpen = true;

        @SerializedName("audience_rtc_mute")
        public boolean audienceRtcMute = true;

    }
}
