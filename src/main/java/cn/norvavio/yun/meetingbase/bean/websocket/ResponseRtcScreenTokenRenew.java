/*
 * Has the same data layout as ResponseRtcScreenTokenGet.DataBean but is a separate type, so each
 * reply kind is parsed into its own class: an int agora user id, a token and a channel name.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseRtcScreenTokenRenew extends BaseResponseMessage implements Serializable {


    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("agora_user_id")
        public int agoraUserId;
        @SerializedName("token")
        public String token;
        @SerializedName("channel_name")
        public String channelName;
    }
}
