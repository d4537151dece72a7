package cn.norvavio.yun.meeting.common.bean.server.request;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseRequestMessage;

/** A request sent on the meeting websocket: command name and its arguments. */
public class RequestCommonCommand<T> extends BaseRequestMessage {
    public T args;

    public RequestCommonCommand() {
        type = "request";
    }
}
