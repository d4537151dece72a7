package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.screen.leave": leaves the screen-share channel with the given uid. */
public class RequestRtcScreenLeave extends RequestCommonCommand<RequestRtcScreenLeave.ArgsBean> {
    public RequestRtcScreenLeave() {
        command = "rtc.screen.leave";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("agora_user_id")
        public int agoraUserId;
    }
}
