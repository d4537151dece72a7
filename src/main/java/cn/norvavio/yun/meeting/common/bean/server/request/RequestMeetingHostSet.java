package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "meeting.host.set": hands the host role to the user id in host. */
public class RequestMeetingHostSet extends RequestCommonCommand<RequestMeetingHostSet.ArgsBean> {
    public RequestMeetingHostSet() {
        command = "meeting.host.set";
    }

    public static class ArgsBean implements Serializable {
        public String host;
    }
}
