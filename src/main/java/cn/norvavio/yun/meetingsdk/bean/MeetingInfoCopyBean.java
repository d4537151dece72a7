package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/** Answer of ApiConstant.RILI_SCHEDULE_COPY: the meeting of a schedule's day, if it has one. */
public class MeetingInfoCopyBean implements Serializable {
    public String access_code;
    public String meeting_url;
}
