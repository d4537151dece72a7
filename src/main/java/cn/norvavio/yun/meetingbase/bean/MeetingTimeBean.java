package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** Time use of a meeting room: seconds used in this meeting and seconds of meeting time left. */
public class MeetingTimeBean implements Serializable {
    public long duration;
    public long remain;
}
