/*
 * Bridges the booking-style select list to GeneralSettingFragment. A confirmed selection goes to
 * the fragment's static postRecordPermissionSelection together with the stored fragment. The
 * enable check is delegated to BookingSelectHelper.runAfterCheck, with this listener passed in.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.setting;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;

import java.util.List;

public final class GeneralSettingSelectListener implements MeetingBookingSelectListener {

    /**
     * Fixed at construction; every forwarded selection goes to this fragment.
     */
    public final GeneralSettingFragment fragment;

    public GeneralSettingSelectListener(GeneralSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(List<MeetingBookingSelectItemBean> list) {
        GeneralSettingFragment.postRecordPermissionSelection(fragment, list);
    }

    @Override
    public void checkSelectEnable(List<MeetingBookingSelectItemBean> list,
            MeetingBookingSelectItemBean change, Runnable resultCallback) {
        BookingSelectHelper.runAfterCheck(this, list, change, resultCallback);
    }
}
