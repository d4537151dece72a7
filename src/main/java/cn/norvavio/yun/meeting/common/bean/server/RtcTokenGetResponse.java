/*
 * Parses the server's reply to an RTC token request: the RTC app id, channel name, token and
 * numeric RTC user id. It also carries optional access-point and cloud-proxy settings, encryption
 * mode and secret, a push stream limit and a domain flag, each mapped from its snake_case key.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy;
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtcTokenGetResponse extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public RtcTokenGetResponseData data;

    public static class RtcTokenGetResponseData implements Serializable {
        @SerializedName("app_id")
        public String appId;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("token")
        public String token;
        @SerializedName("agora_user_id")
        public long agoraUserId;
        @SerializedName("local_access_point")
        public LocalAccessPoint localAccessPoint;
        @SerializedName("cloud_proxy")
        public CloudProxy cloudProxy;
        /**
         * Stays 15 when the payload omits max_push_stream_count, because the field initializer
         * runs before Gson fills in the keys that are present.
         */
        @SerializedName("max_push_stream_count")
        public int maxPushStreamCount = 15;
        @SerializedName("encryption_mode")
        public String encryptionMode;
        @SerializedName("encryption_secret")
        public String encryptionSecret;
        /**
         * Boxed, so it is null when the key is absent, which is distinct from an explicit false.
         */
        @SerializedName("domain_limit")
        public Boolean domainLimit;
    }
}
