/*
 * Response model returning an RTC screen token, its channel name and an int agora_user_id under
 * data.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseRtcScreenTokenGet extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("token")
        public String token;
        @SerializedName("channel_name")
        public String channelName;
        /**
         * A primitive int, so an absent key reads as 0.
         */
        @SerializedName("agora_user_id")
        public int agoraUserId;
    }
}
