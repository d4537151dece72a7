package cn.norvavio.yun.meetingsdk.bean;

import java.util.List;

/** Body of a schedule update that replaces its attachments; modType 3 for a recurring schedule. */
public class MeetingAttachUpdateBean {
    public List<MeetingBookingFileBean> attachments;
    public int modType = 0;
}
