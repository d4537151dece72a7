/*
 * Holds the RTC join data from a reply: token, channel name, app id, a long agora user id, and the
 * encryption mode and secret as plain strings.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RtcTokenGetResponse extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public RtcTokenGetResponseData data;

    public static class RtcTokenGetResponseData  implements Serializable{


        @SerializedName("token")
        public String token;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("agora_user_id")
        public long agoraUserId;
        @SerializedName("app_id")
        public String appId;
        @SerializedName("encryption_mode")
        public String encryptionMode;
        @SerializedName("encryption_secret")
        public String encryptionSecret;

        /**
         * The nested class has only its implicit no-arg constructor, which Gson uses, so this
         * initializer runs and a reply without max_push_stream_count keeps 15; an explicit value
         * in the JSON replaces it.
         */
        @SerializedName("max_push_stream_count")
        public int maxPushStreamCount = 15;
    }
}
