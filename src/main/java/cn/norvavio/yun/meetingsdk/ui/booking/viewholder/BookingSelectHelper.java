/*
 * Runs the given Runnable when it is non-null and does nothing otherwise; PadBookingSelectListener
 * calls this static runAfterCheck for its select check.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import java.util.List;

public final class BookingSelectHelper {

    public static void runAfterCheck(MeetingBookingSelectListener listener,
                                     List<MeetingBookingSelectItemBean> list,
                                     MeetingBookingSelectItemBean selectBean,
                                     Runnable onAccessEvent) {
        if (onAccessEvent != null) {
            onAccessEvent.run();
        }
    }


}
