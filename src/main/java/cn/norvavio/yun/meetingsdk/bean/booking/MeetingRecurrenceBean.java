/*
 * Holds one recurrence rule: frequency, interval (1 by default), an optional end date or count,
 * and day, month-day and month selectors kept as strings.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import java.io.Serializable;

public class MeetingRecurrenceBean implements Serializable {

    public String freq;
    public int interval = 1;
    /**
     * Boxed so an unset end date is null, while count, a primitive, reads 0 when unset.
     */
    public Long untilDate;
    public int count;
    // 0,1,2,3,4,5,6 数字对应 周日到周六
    public String byDay;
    public String byMonthDay;
    public String byMonth;

    @Override
    public String toString() {
        return "MeetingRecurrenceBean{" +
                "freq='" + freq + '\'' +
                ", interval=" + interval +
                ", untilDate=" + untilDate +
                ", count=" + count +
                ", byDay='" + byDay + '\'' +
                ", byMonthDay='" + byMonthDay + '\'' +
                ", byMonth='" + byMonth + '\'' +
                '}';
    }
}
