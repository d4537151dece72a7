/*
 * Pairs a recurrence option's id and display text with a MeetingRecurrenceBean rule; both classes
 * are Serializable, so the pair serializes as one object.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import java.io.Serializable;

public class MeetingRecurrenceWarpBean implements Serializable {

    public static final String TAG = "MeetingRecurrenceWarpBean";
    /**
     * 不重复，每天， 每周哪天， 每月哪天， 自定义
     */
    public int id;
    public String desc;

    public MeetingRecurrenceBean meetingRecurrenceBean;

    @Override
    public String toString() {
        return "MeetingRecurrenceWarpBean{" +
                "desc='" + desc + '\'' +
                ", meetingRecurrenceBean=" + meetingRecurrenceBean +
                '}';
    }
}
