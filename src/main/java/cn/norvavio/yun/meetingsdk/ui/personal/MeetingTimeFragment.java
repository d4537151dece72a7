/*
 * Shows the remaining minutes handed in through the arguments. Back closes the fragment, and the
 * detail row asks the host callback to open page 8.
 */
package cn.norvavio.yun.meetingsdk.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * Remaining meeting time (WebMeetingWrap page 7): shows the minutes the caller passes (the last
 * time-bill result) and opens the time detail list (page 8).
 */
public class MeetingTimeFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the minutes that onCreateView reads back.
     */
    private static final String EXTRA_TIME_REMAINING = "extra_time_remaining";

    public static MeetingTimeFragment newInstance(String wpsSid, String ua, int timeRemaining) {
        MeetingTimeFragment fragment = new MeetingTimeFragment();
        Bundle args = new Bundle();
        args.putString("wpsSid", wpsSid);
        args.putString("ua", ua);
        args.putInt(EXTRA_TIME_REMAINING, timeRemaining);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_meeting_time, container, false);
        // With no arguments, or with the key missing (getInt then returns 0), the page shows 0
        // minutes.
        int timeRemaining = getArguments() != null ? getArguments().getInt(EXTRA_TIME_REMAINING) : 0;
        TextView tvTime = view.findViewById(MeetingSdkResources.id.tv_time_remaining);
        // The minute count is formatted into the remaining-minutes string resource.
        tvTime.setText(getStringByRsId(MeetingSdkResources.string.meetingsdk_time_remaining_minutes, timeRemaining));
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_time_detail).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        if (view.getId() == MeetingSdkResources.id.iv_back) {
            closeSelf(MeetingTimeFragment.class.getName());
        } else if (view.getId() == MeetingSdkResources.id.rl_time_detail && mFragmentCallback != null) {
            mFragmentCallback.showFragment(8, null);
        }
    }
}
