/*
 * Parses a TV listener-online message, keeping only its command string on top of the base message.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVListenerOnlineEventBean extends BaseMessage implements Serializable {

    @SerializedName("command")
    public String command;
}
