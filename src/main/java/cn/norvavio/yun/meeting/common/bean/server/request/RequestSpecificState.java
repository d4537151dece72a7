/*
 * Builds a user.meeting.specific.state request whose args carry one state string; unlike
 * RequestMeetingAiBotSet it sets no request id or timestamp.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestSpecificState implements Serializable {
    @SerializedName("type")
    public String type = "request";
    @SerializedName("command")
    public String command = "user.meeting.specific.state";

    @SerializedName("args")
    public ArgsBean args;

    public static  class ArgsBean implements Serializable{
        public String state;
    }
}
