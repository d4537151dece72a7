package cn.norvavio.yun.meeting.common.bean.server.request;

/** Websocket request "file.close": closes the shared file. */
public class RequestFileClose extends RequestCommonCommand<Object> {
    public RequestFileClose() {
        command = "file.close";
    }
}
