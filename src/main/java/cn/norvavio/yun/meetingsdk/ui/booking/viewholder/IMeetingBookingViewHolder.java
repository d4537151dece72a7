/*
 * Declares the contract for booking-screen view holders on top of MultiScreenViewHolder,
 * re-declaring its lifecycle callbacks and adding hooks for the joiner list, the pad versus
 * non-pad switch and configuration changes.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import android.content.res.Configuration;

import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder;
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingViewModel;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter;

import java.util.List;

public interface IMeetingBookingViewHolder extends MultiScreenViewHolder<MeetingBookingViewModel>  {
    @Override
    void onViewCreated(MeetingBookingViewModel view);
    void setJoinerList(List<MeetingPadBookingAdapter.MeetingJoinerBean> mJoinerBeans);

    @Override
    boolean onFragmentBackPressed();

    @Override
    void onDestroy();

    void handleScreenChange(boolean isPad);

    void onConfigurationChanged(Configuration newConfig);
}
