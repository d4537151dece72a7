/*
 * A pad-layout waiting-room fragment that inflates its layout and hands all view work to a
 * WaitViewDelegate. It forwards meeting data, clock updates and user-count updates from its base
 * class to that delegate. newInstance packs the meeting info, the apply flag and the apply type
 * into the arguments. onCreateView builds the delegate and then starts the base class's
 * parse-and-request step, and onDestroy releases the delegate.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.wait;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.ui.home.view.BaseHomeWaitFragment;
import cn.norvavio.yun.meetingsdk.ui.home.view.WaitViewDelegate;

public class HomeMainPadWaitFragment extends BaseHomeWaitFragment {
    
    public static final String TAG = "HomePadWaitingFragment";
    
    private WaitViewDelegate waitViewDelegate;

    private View mRootView;
    
    /**
     * Arguments are stored under the keys meeting_info, is_apply_right and apply_type.
     */
    public static HomeMainPadWaitFragment newInstance(GetMeetingInfoResult mInfo, boolean isSendApply, int applyType) {
        HomeMainPadWaitFragment fragment = new HomeMainPadWaitFragment();
        Bundle args = new Bundle();
        args.putSerializable("meeting_info", mInfo);
        args.putBoolean("is_apply_right", isSendApply);
        args.putInt("apply_type", applyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_homemain_waiting_room, container, false);
        // The delegate is built before the request step runs, so any data reported back through
        // setViewAndData already has a delegate to reach.
        waitViewDelegate= new WaitViewDelegate(mRootView,this);
        waitViewDelegate.initViews();
        // 数据解析+接口请求
        paramsParseThenRequestMeeting();
        return mRootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitViewDelegate != null) {
            waitViewDelegate.destroy();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void setViewAndData(GetMeetingInfoResult infoResult) {
        // Each forwarding method checks the delegate because it exists only after onCreateView.
        // Calls made before that are silently dropped.
        if (waitViewDelegate != null) {
            waitViewDelegate.setViewAndData(infoResult, isSendApply());
        }
    }

    @Override
    public void updateTimeClock() {
        if (waitViewDelegate != null) {
            waitViewDelegate.updateWaitStartTime();
        }
    }

    @Override
    public void updateUserCount(@org.jetbrains.annotations.Nullable Integer count) {
        // A null count is ignored rather than unboxed.
        if (waitViewDelegate != null && count != null) {
            waitViewDelegate.updateUserCount(count);
        }
    }

}
