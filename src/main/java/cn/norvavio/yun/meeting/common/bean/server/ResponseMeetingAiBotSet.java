/*
 * Response model that adds a top-level request_id string to the base response fields.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseMeetingAiBotSet extends BaseResponseMessage implements Serializable {

    @SerializedName("request_id")
    public String requestId;

}
