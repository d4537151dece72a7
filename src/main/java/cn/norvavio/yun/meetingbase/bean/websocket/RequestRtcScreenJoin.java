package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.screen.join": joins the screen-share channel with the uid the token answer gave. */
public class RequestRtcScreenJoin extends BaseRequestMessage implements Serializable {
    @SerializedName("args")
    public ArgsBean args;

    public RequestRtcScreenJoin() {
        type = "request";
        command = "rtc.screen.join";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("agora_user_id")
        public int agoraUserId;
    }
}
