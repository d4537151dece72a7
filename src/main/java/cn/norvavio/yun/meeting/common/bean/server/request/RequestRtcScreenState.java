/*
 * Request that reports the local screen-share state. The constructor sets the command, and
 * ArgsBean, sent as args, gives the share's RTC uid, the state code, the user and the channel
 * name.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "rtc.screen.state": reports the local screen-share state. */
public class RequestRtcScreenState extends RequestCommonCommand<RequestRtcScreenState.ArgsBean> {
    public RequestRtcScreenState() {
        command = "rtc.screen.state";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("agora_user_id")
        public int agoraUserId;
        /**
         * Has no SerializedName, so its key is the field name; if it is not set it goes out as 0.
         */
        public int state;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("channel_name")
        public String channelName;
    }
}
