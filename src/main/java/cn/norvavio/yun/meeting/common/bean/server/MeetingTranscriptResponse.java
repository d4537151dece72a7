/*
 * A response that delivers, inside data, an address and an authorization code read from addr and
 * transcript_auth_code.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingTranscriptResponse extends BaseResponseMessage implements Serializable {

    /**
     * transcript_auth_code      string      转写授权码
     * addr string 用于鉴权上传会议转写数据的域名
     */
    public DataBean data;

    @Override
    public String toString() {
        // Also prints command, errorCode, errorMsg, message and alert, which this class uses
        // without declaring them, so one line shows both the payload and the response status.
        return StringJoinUtil.join(new StringBuilder("MeetingTranscriptResponse{data=").append(data).append(", command='")
                .append(command).append("', errorCode=").append(errorCode).append(", errorMsg='").append(errorMsg)
                .append("', message='").append(message).append("', alert=").append(alert).append(", type='"), type,
                "");
    }

    public static class DataBean implements Serializable {
        public String addr;
        @SerializedName("transcript_auth_code")
        public String transcriptAuthCode;

        @Override
        public String toString() {
            // Passes the address prefix and the auth code to StringJoinUtil.join, so the code
            // itself ends up in the returned text.
            return StringJoinUtil.join(new StringBuilder("DataBean{addr='").append(addr).append("', transcriptAuthCode='"),
                    transcriptAuthCode, "");
        }
    }

}
