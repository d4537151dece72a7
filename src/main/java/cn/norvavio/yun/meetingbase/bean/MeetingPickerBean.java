package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;
import java.util.Calendar;

/** The date and time chosen in a picker dialog. */
public class MeetingPickerBean implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public String week;
    public Calendar calendar;
    /** The booking covers whole days, shown without a time of day. */
    public boolean isAllDay;
}
