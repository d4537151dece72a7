package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "user.enter.approve.batch": approves or refuses every pending enter-meeting application. */
public class RequestEnterMeetingApproveBatch extends RequestCommonCommand<RequestEnterMeetingApproveBatch.ArgsBean> {
    public RequestEnterMeetingApproveBatch() {
        command = "user.enter.approve.batch";
    }

    public static class ArgsBean implements Serializable {
        public boolean approve_flag;
    }
}
