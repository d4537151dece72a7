/*
 * Connects the booking selection events to MeetingPadBookingViewHolder. checkSelectEnable hands
 * its arguments to BookingSelectHelper.runAfterCheck, which runs the callback when it is non-null.
 * onSelect passes the held view holder and the selected items to the static selectMuteMicEnter.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;

import java.util.List;

public final class PadBookingSelectListener implements MeetingBookingSelectListener {

    /**
     * Set once in the constructor and passed to every onSelect call.
     */
    public final MeetingPadBookingViewHolder padViewHolder;

    public PadBookingSelectListener(MeetingPadBookingViewHolder padViewHolder) {
        this.padViewHolder = padViewHolder;
    }

    @Override
    public void checkSelectEnable(List<MeetingBookingSelectItemBean> list,
                                  MeetingBookingSelectItemBean selectBean,
                                  Runnable onAccessEvent) {
        BookingSelectHelper.runAfterCheck(this, list, selectBean, onAccessEvent);
    }

    @Override
    public final void onSelect(List<MeetingBookingSelectItemBean> selectBean) {
        MeetingPadBookingViewHolder.selectMuteMicEnter(padViewHolder, selectBean);
    }
}
