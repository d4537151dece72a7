/*
 * Adapts the booking selection callback to the record settings screen. It keeps the option list
 * and the owning fragment given at construction and passes each enable check on to
 * BookingSelectHelper. It then hands each finished selection, together with those stored values,
 * to YunRecordSettingFragment.applySelectedRecordType.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.record;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;

import java.util.List;

public final class RecordSettingSelectListener implements MeetingBookingSelectListener {

    public final List<MeetingBookingSelectItemBean> selectOptions;
    public final YunRecordSettingFragment settingFragment;

    public RecordSettingSelectListener(List<MeetingBookingSelectItemBean> selectOptions, YunRecordSettingFragment settingFragment) {
        this.selectOptions = selectOptions;
        this.settingFragment = settingFragment;
    }

    @Override // cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener
    public void checkSelectEnable(List<? extends MeetingBookingSelectItemBean> list, MeetingBookingSelectItemBean bean, Runnable afterPassCheckRunnable) {
        // Passes this instance as the listener; BookingSelectHelper.runAfterCheck decides whether
        // afterPassCheckRunnable runs.
        BookingSelectHelper.runAfterCheck(this, list, bean, afterPassCheckRunnable);
    }

    @Override // cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener
    public void onSelect(List<? extends MeetingBookingSelectItemBean> selectList) {
        YunRecordSettingFragment.applySelectedRecordType(this.selectOptions, this.settingFragment, selectList);
    }
}
