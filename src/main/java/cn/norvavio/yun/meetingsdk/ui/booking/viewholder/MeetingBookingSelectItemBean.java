/*
 * Holds one row of the booking selection list as a Serializable bean whose public mutable fields
 * MeetingBookingSelectAdapter reads directly. Each constructor fills a different subset, and unset
 * fields keep their defaults: enable true, id and type 0, and ids, title and the recurrence bean
 * null. equals compares the int id alone.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;

import java.io.Serializable;

public class MeetingBookingSelectItemBean implements Serializable {

    public static final String TAG = "MeetingBookingSelectItemBean";
    //是否启用，默认启用
    public boolean enable = true;
    public String ids;
    public int id;// item的id
    public String title;//item title
    public boolean isSelect;//是否选中
    public int type;//  1-显示顶部线, -1-显示底部线, 0-显示分割线
    //表示具体的一项选项(重复周期)
    public MeetingRecurrenceWarpBean meetingRecurrenceWarpBean;

    public MeetingBookingSelectItemBean(int id, String title, boolean isSelect, int type) {
        this.id = id;
        this.title = title;
        this.isSelect = isSelect;
        this.type = type;
    }

    /**
     * type stays 0 here, so the adapter shows the divider line for such items.
     */
    public MeetingBookingSelectItemBean(int id, String title, boolean isSelect) {
        this.id = id;
        this.title = title;
        this.isSelect = isSelect;
    }

    /**
     * id stays 0, so every bean built from a string id is equal to every other such bean under
     * equals.
     */
    public MeetingBookingSelectItemBean(String ids, String title, boolean isSelect) {
        this.ids = ids;
        this.title = title;
        this.isSelect = isSelect;
    }

    public MeetingBookingSelectItemBean(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }


    public MeetingBookingSelectItemBean(String title, boolean isSelect, int type) {
        this.title = title;
        this.isSelect = isSelect;
        this.type = type;
    }

    public MeetingBookingSelectItemBean(int id, String title, boolean isSelect, int type, MeetingRecurrenceWarpBean meetingRecurrenceWarpBean) {
        this.id = id;
        this.title = title;
        this.isSelect = isSelect;
        this.type = type;
        this.meetingRecurrenceWarpBean = meetingRecurrenceWarpBean;
    }

    //可指定是否可用
    public MeetingBookingSelectItemBean(String ids, String title, boolean isSelect,boolean enable) {
        this.ids = ids;
        this.title = title;
        this.isSelect = isSelect;
        this.enable = enable;
    }

    /**
     * Carries over only id, title, isSelect and type; ids and the recurrence bean become null and
     * enable resets to true.
     */
    public MeetingBookingSelectItemBean copy() {
        return new MeetingBookingSelectItemBean(id ,title, isSelect, type);
    }

    /**
     * Only the int id is compared, so list lookups such as contains or indexOf match items by id
     * regardless of title, selection or ids.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof MeetingBookingSelectItemBean) {
            MeetingBookingSelectItemBean that = (MeetingBookingSelectItemBean) o;
            return this.id == that.id;
        }
        return false;
    }

    @Override
    public String toString() {
        return "MeetingBookingSelectItemBean{" +
                "ids='" + ids + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", type=" + type +
                ", meetingRecurrenceWarpBean=" + meetingRecurrenceWarpBean +
                '}';
    }
}
