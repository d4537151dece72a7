/*
 * Drives the start-meeting screen while a TV link is active. onCreateView inflates the layout,
 * embeds HomeMainPhoneFragment as a child, sets the status bar from MeetingSDKApp's TV device info
 * and registers mTVListener with TVWebSocketManager; onDestroy unregisters it. TV events update
 * the bar through showMultiDevicesTips. For some disconnect codes, or an offline TV without a live
 * socket, they call disconnectTV, which notifies the socket manager, closes this fragment and pops
 * the parent back stack to TVLinkFragment.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.start;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimRightToLeftFragment;
import cn.norvavio.yun.meetingsdk.tvlink.SimpleTVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.tvlink.ui.TVLinkFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.HomeMainPhoneFragment;

/**
 * Start-meeting screen for TV linking. It hosts HomeMainPhoneFragment in fl_content and
 * shows a link status bar. The back button and system back both disconnect the TV and close this
 * screen.
 */
public class MeetingStartFragment extends BaseAnimRightToLeftFragment implements
        View.OnClickListener,
        BaseActivityWithFragments.BackPressListener {

    private static final String TAG = "MeetingStartFragment";
    private View rootView;
    private ImageView ivBack;
    private TextView tvTitle;
    private String wpsSid;
    private String meetingUA;
    private FrameLayout rlContent;
    private HomeMainPhoneFragment homePageFragment;
    private View vStatusTip;
    private TextView tvStatus;
    private View vMask;
    private ImageView ivAlertIcon;

    /**
     * Stores sid and ua in the arguments so onCreate can read them back, including after the
     * fragment is recreated; both later go to HomeMainPhoneFragment.newInstance.
     */
    public static MeetingStartFragment newInstance(String sid, String meetingUA) {
        MeetingStartFragment fragment = new MeetingStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putString("ua", meetingUA);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, wpsSid and meetingUA stay null and are passed on as null.
        if (getArguments() != null) {
            wpsSid = getArguments().getString("sid");
            meetingUA = getArguments().getString("ua");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.meetingsdk_fragment_start_meeting, container, false);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        rlContent = rootView.findViewById(R.id.fl_content);
        tvTitle.setText(getStringByRsId(R.string.meetingsdk_meeting_start));
        ivBack.setOnClickListener(this);
        vStatusTip = rootView.findViewById(R.id.ll_link_tv_status);
        tvStatus = rootView.findViewById(R.id.meeting_fixed_tips_message);
        vMask = rootView.findViewById(R.id.v_mask);
        ivAlertIcon = rootView.findViewById(R.id.iv_alert);
        // Order matters: the child needs rlContent, and observerData needs the status views found
        // above, since showMultiDevicesTips returns early while vStatusTip is null.
        addTvLinkHomeMainFragment();
        setAnimView();
        observerData();
        return rootView;
    }

    private void observerData() {
        // A known device name counts as linked and gives the normal tip; anything else shows the
        // connecting text in the red, unlinked style.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceName != null) {
            showMultiDevicesTips(getString(R.string.meetingsdk_link_tv_normal_status_tip), true);
        } else {
            showMultiDevicesTips(getString(R.string.meetingsdk_link_tv_status_connecting), false);
        }
        // Paired with removeEventCallbackTV in onDestroy.
        TVWebSocketManager.getInstance().addEventCallbackTV(mTVListener);
    }

    private void addTvLinkHomeMainFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager mFragmentManager = getChildFragmentManagerWrap();
        if (mFragmentManager == null) {
            return;
        }
        // If a TVLinkFragment is already a child, nothing is added and homePageFragment stays
        // null.
        for (Fragment f : mFragmentManager.getFragments()) {
            if (f instanceof TVLinkFragment) {
                return;
            }
        }
        try {
            // The empty first argument and the scan_start_meeting tag pass through unchanged; the
            // child's top bar is turned off, since this layout supplies tv_title and iv_back.
            homePageFragment = HomeMainPhoneFragment.newInstance("", wpsSid,
                    meetingUA, "scan_start_meeting");
            homePageFragment.setCallback(mCallback);
            homePageFragment.setFragmentCallback(mFragmentCallback);
            homePageFragment.setTopBarVisible(false);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(rlContent.getId(), homePageFragment);
            // commitNow adds the child synchronously, so it exists before onCreateView returns;
            // any failure is logged and the content area stays empty.
            fragmentTransaction.commitNow();
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
    }

    private void setAnimView() {
        setRootView(rootView);
        this.setAnimPanel(rootView);
    }

    /**
     * Closes only this screen, found by its class name; it sends nothing to the TV.
     */
    public void dismissTVLinkView() {
        closeSelf(MeetingStartFragment.class.getName());
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick rejects are dropped, so one quick burst triggers at most one
        // disconnect.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            disconnectTV();
        }
    }

    /**
     * System back does the same as the back arrow, but without the fast-click check.
     */
    @Override
    public boolean onFragmentBackPressed() {
        disconnectTV();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // Calls onResume directly, so a hidden instance that is shown again runs the same refresh
        // as a lifecycle resume.
        onResume();
    }

    private SimpleTVEventCallback mTVListener = new SimpleTVEventCallback() {
        @Override
        public void onTVLinkSuccess() {
            // Without a device name, the success event leaves the bar unchanged, matching the
            // check in observerData.
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null ||
                    MeetingSDKApp.getInstance().getTVDeviceInfo().deviceName == null) {
                return;
            }
            Context context = getContext();
            if (context == null) {
                return;
            }
            showMultiDevicesTips(context.getString(R.string.meetingsdk_link_tv_normal_status_tip), true);
        }

        @Override
        public void onTVDisconnectSucceed(int code) {
            showMultiDevicesTips(getString(R.string.meetingsdk_link_tv_status_connecting), false);
            // disconnect reasons that end the TV link
            if (code == 1 ||
                    code == 0 ||
                    code == 3 ||
                    code == 4) {
                // The disconnect is posted to the UI thread because it touches fragments and
                // views; any other code leaves the connecting tip shown and the screen open.
                ThreadManager.getInstance().runOnUi(() -> {
                    disconnectTV();
                });
            }
        }

        @Override
        public void onTVOffline() {
            Context context = getContext();
            if (context != null) {
                showMultiDevicesTips(context.getString(R.string.meetingsdk_link_tv_status_connecting), false);
            }
            // With device info present and the socket still connected, only the tip changes; if
            // either is missing, the screen disconnects and closes.
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null &&
                    TVWebSocketManager.getInstance().isConnect()) {
                return;
            }
            ThreadManager.getInstance().runOnUi(() -> {
                disconnectTV();
            });
        }

    };

    private void disconnectTV() {
        // TV messages go out only when device info exists, but the screen closes either way.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
            TVWebSocketManager.getInstance().sendDisconnectTV(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            TVWebSocketManager.getInstance().TVDeviceOffline(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId,
                    true, true, 4);
        }

        dismissTVLinkView();

        if (getFragmentManager() == null) {
            return;
        }

        // Flag 0 pops the entries above the TVLinkFragment entry but keeps TVLinkFragment itself,
        // returning the user to it.
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(TVLinkFragment.class.getName());
        if (fragment != null) {
            getFragmentManager().popBackStack(TVLinkFragment.class.getName(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops TV events from reaching a destroyed fragment.
        TVWebSocketManager.getInstance().removeEventCallbackTV(mTVListener);
    }

    public void showMultiDevicesTips(String message, boolean isConnected) {
        if (vStatusTip == null) {
            return;
        }
        // Posting to vStatusTip runs the update on the UI thread, so TV callbacks may call this
        // from any thread; the call does nothing before onCreateView has run.
        vStatusTip.post(() -> {
            // An empty message hides the bar, yet the mask and icon below still follow
            // isConnected.
            if (TextUtils.isEmpty(message)) {
                vStatusTip.setVisibility(View.GONE);
            } else {
                if (tvStatus != null) {
                    tvStatus.setText(message);
                    if (getContext() != null && getContext().getResources() != null) {
                        // Linked uses the 70 percent black text colour, unlinked the red one.
                        tvStatus.setTextColor(getContext().getResources().getColor(isConnected ? R.color.meetingbase_black_masking_70p : R.color.meetingsdk_over_meeting_red));
                    }
                }
                vStatusTip.setVisibility(View.VISIBLE);
            }

            if (vMask != null) {
                vMask.setVisibility(isConnected ? View.GONE : View.VISIBLE);
            }

            if (ivAlertIcon != null) {
                ivAlertIcon.setImageResource(isConnected ? R.drawable.meetingsdk_icon_scan_tv_linked : R.drawable.meetingsdk_warning_red_2);
            }
        });
    }

}
