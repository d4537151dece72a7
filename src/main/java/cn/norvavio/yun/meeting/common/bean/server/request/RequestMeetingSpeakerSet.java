package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "meeting.speaker.set": makes the user id in speaker the speaker. */
public class RequestMeetingSpeakerSet extends RequestCommonCommand<RequestMeetingSpeakerSet.ArgsBean> {
    public RequestMeetingSpeakerSet() {
        command = "meeting.speaker.set";
    }

    public static class ArgsBean implements Serializable {
        public String speaker;
    }
}
