package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.screen.token.get": asks for a token of the screen-share channel. */
public class RequestRtcScreenTokenGet extends RequestCommonCommand<RequestRtcScreenTokenGet.ArgsBean> {
    public RequestRtcScreenTokenGet() {
        command = "rtc.screen.token.get";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("app_id")
        public String appId;
        public int role;
    }
}
