/*
 * Hands the pad rights selection to MeetingPadBookingViewHolder.postRightSelection together with
 * the stored view holder, and leaves the enable check to BookingSelectHelper.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;

import java.util.List;

public final class PadRightSelectListener implements MeetingBookingSelectListener {
    public final MeetingPadBookingViewHolder viewHolder;

    public PadRightSelectListener(MeetingPadBookingViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void checkSelectEnable(List dataList, MeetingBookingSelectItemBean clickItem, Runnable selectAction) {
        BookingSelectHelper.runAfterCheck(this, dataList, clickItem, selectAction);
    }

    @Override
    public final void onSelect(List dataList) {
        MeetingPadBookingViewHolder.postRightSelection(viewHolder, dataList);
    }
}
