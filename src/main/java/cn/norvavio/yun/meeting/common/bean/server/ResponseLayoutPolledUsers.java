/*
 * Response model that parses data into LayoutPolledUserData.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseLayoutPolledUsers extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public LayoutPolledUserData data;
}
