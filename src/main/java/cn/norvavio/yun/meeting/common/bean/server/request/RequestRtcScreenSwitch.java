package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "rtc.screen.switch": allows or forbids screen sharing in the meeting. */
public class RequestRtcScreenSwitch extends RequestCommonCommand<RequestRtcScreenSwitch.ArgsBean> {
    public RequestRtcScreenSwitch() {
        command = "rtc.screen.switch";
    }

    public static class ArgsBean implements Serializable {
        public boolean on;
    }
}
