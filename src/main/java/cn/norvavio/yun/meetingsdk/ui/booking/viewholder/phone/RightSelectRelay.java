/*
 * Adapts a MeetingPhoneBookingViewHolder to MeetingBookingSelectListener for the rights choice.
 * The enable check is delegated to BookingSelectHelper.runAfterCheck, and the confirmed list is
 * forwarded to the holder.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;

import java.util.List;

public final class RightSelectRelay implements MeetingBookingSelectListener {

    public final MeetingPhoneBookingViewHolder viewHolder;

    public RightSelectRelay(MeetingPhoneBookingViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void checkSelectEnable(List<MeetingBookingSelectItemBean> selected, MeetingBookingSelectItemBean clickItem, Runnable onMakeSure) {
        // Hands over this relay, the current selection, the clicked item and the onMakeSure
        // callback unchanged.
        BookingSelectHelper.runAfterCheck(this, selected, clickItem, onMakeSure);
    }

    @Override
    public final void onSelect(List<MeetingBookingSelectItemBean> list) {
        // Uses the holder's static forwarding method, passing the held holder and the list as
        // given.
        MeetingPhoneBookingViewHolder.forwardRightList(viewHolder, list);
    }
}
