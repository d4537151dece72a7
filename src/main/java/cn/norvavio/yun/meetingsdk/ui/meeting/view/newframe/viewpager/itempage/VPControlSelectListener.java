/*
 * Connects booking-style member selection to a VPControlFragment. Before a member is added,
 * checkSelectEnable hands itself, the list, the candidate and the refresh task to
 * BookingSelectHelper.runAfterCheck. onSelect is final and passes the whole selected list to the
 * fragment's static applyMuteMicEnterList.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage;

import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.BookingSelectHelper;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;

import java.util.List;

public final class VPControlSelectListener implements MeetingBookingSelectListener {

    /**
     * The fragment is fixed at construction and is the only target onSelect writes to.
     */
    private final VPControlFragment fragment;

    public VPControlSelectListener(VPControlFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 重写方法  检测可选后再刷新数据
     * @param list 所有数据清单
     * @param add  即将添加的成员
     * @param runnable 刷新数据
     */
    @Override
    public void checkSelectEnable(List list, MeetingBookingSelectItemBean add, Runnable runnable) {
        BookingSelectHelper.runAfterCheck(this, list, add, runnable);
    }

    /**
     * 普通功能 - 正常的刷新数据
     * @param list 所有数据清单
     */
    @Override
    final public void onSelect(List list) {
        VPControlFragment.applyMuteMicEnterList(fragment, list);
    }
}
