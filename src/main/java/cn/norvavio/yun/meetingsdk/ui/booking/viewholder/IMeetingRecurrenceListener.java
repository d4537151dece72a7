package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;

/** Told when a recurrence is picked, or when the user leaves the custom recurrence page without one. */
public interface IMeetingRecurrenceListener {
    void onSelect(MeetingRecurrenceWarpBean bean);

    void onSelectCustomize();
}
