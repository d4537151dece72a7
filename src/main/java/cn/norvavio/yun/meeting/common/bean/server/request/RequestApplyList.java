package cn.norvavio.yun.meeting.common.bean.server.request;

/** Websocket request "user.enter.apply.list": asks for the list of pending enter-meeting applications. */
public class RequestApplyList extends RequestCommonCommand<Object> {
    public RequestApplyList() {
        command = "user.enter.apply.list";
    }
}
