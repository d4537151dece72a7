/*
 * Request to renew the meeting channel's RTC token. The constructor sets the command, and
 * ArgsBean, sent as args, names the app id, role, channel name and RTC uid.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.token.renew": renews the rtc token of the meeting channel. */
public class RequestRtcTokenRenew extends RequestCommonCommand<RequestRtcTokenRenew.ArgsBean> {
    public RequestRtcTokenRenew() {
        command = "rtc.token.renew";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("app_id")
        public String appId;
        /**
         * Has no SerializedName, so it is keyed role; if it is not set it is sent as 0.
         */
        public int role;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("agora_user_id")
        public int agoraUserId;
    }
}
