/*
 * Request to renew the screen-share channel's token. The constructor sets the command, and
 * ArgsBean, sent as args, names the app id, role, channel and the share's RTC uid.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.screen.token.renew": renews the token of the screen-share channel. */
public class RequestRtcScreenTokenRenew extends RequestCommonCommand<RequestRtcScreenTokenRenew.ArgsBean> {
    public RequestRtcScreenTokenRenew() {
        command = "rtc.screen.token.renew";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("app_id")
        public String appId;
        public int role;
        @SerializedName("channel_name")
        public String channelName;
        /**
         * A primitive int, so a uid that is not set is sent as 0.
         */
        @SerializedName("agora_user_id")
        public int agoraUserId;
    }
}
