/*
 * Adapts a MeetingPhoneBookingViewHolder$6 to the MeetingBookingSelectListener interface. The
 * selection check goes to BookingSelectHelper.runAfterCheck, and the chosen items go on to the
 * held holder.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;

import java.util.List;

public final class HintSelectRelay implements MeetingBookingSelectListener {

    public final MeetingPhoneBookingViewHolder$6 viewHolder;

    public HintSelectRelay(MeetingPhoneBookingViewHolder$6 viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void checkSelectEnable(List<MeetingBookingSelectItemBean> selected, MeetingBookingSelectItemBean clickItem, Runnable onMakeSure) {
        // Passes this relay along with the current selection, the clicked item and onMakeSure, all
        // unchanged.
        BookingSelectHelper.runAfterCheck(this, selected, clickItem, onMakeSure);
    }

    @Override
    public final void onSelect(List<MeetingBookingSelectItemBean> list) {
        // Forwards through a static method that takes the held holder as its first argument.
        MeetingPhoneBookingViewHolder$6.forwardHintList(viewHolder, list);
    }
}
