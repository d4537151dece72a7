/*
 * Websocket request whose args carry one on flag for sharing.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingShareSet extends BaseRequestMessage implements Serializable {
    @SerializedName("args")
    public MeetingShareSetArgs args;

    public static class MeetingShareSetArgs implements Serializable{
        @SerializedName("on")
        public boolean on = false;
    }
}
