/*
 * Request for the meeting information. The constructor sets the command, and ArgsBean, sent as
 * args, carries the meeting's access code and the user id under snake_case keys.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Websocket request "meeting.get.info": asks for the meeting information. */
public class RequestMeetingGetInfo extends RequestCommonCommand<RequestMeetingGetInfo.ArgsBean> {
    public RequestMeetingGetInfo() {
        command = "meeting.get.info";
    }

    public static class ArgsBean implements Serializable {
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("user_id")
        public String userId;
    }
}
