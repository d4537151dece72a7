/*
 * Holds a reply whose data object carries an RTC token, its channel name and the agora user id,
 * read from their snake_case JSON keys; the user id is an int here.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseRtcScreenTokenGet extends BaseResponseMessage implements Serializable {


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
