package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import java.util.List;

/** Told by the select panels when the user picks options; checkSelectEnable may refuse a pick. */
public interface MeetingBookingSelectListener {

    /** The list with the new selection marked (isSelect). */
    void onSelect(List<MeetingBookingSelectItemBean> selectList);

    /** Runs afterPassCheck when selectBean may be picked; by default every option may. */
    default void checkSelectEnable(List<MeetingBookingSelectItemBean> list, MeetingBookingSelectItemBean selectBean,
                                   Runnable afterPassCheck) {
        BookingSelectHelper.runAfterCheck(this, list, selectBean, afterPassCheck);
    }
}
