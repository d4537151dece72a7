/*
 * Server reply whose data payload is a meeting room screen layout, read from the data key onto the
 * base response message.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.server.layout.MeetingRoomScreenLayout;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseScreenLayoutBean extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public MeetingRoomScreenLayout data;
}
