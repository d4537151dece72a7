/*
 * Builds the phone schedule screen: it inflates the layout, shows today's date, wires click
 * handlers for the calendar icon, the calendar filter icon and the history row, and embeds a child
 * today-fragment. onCreateView inflates mRootView and then runs initView, which needs that root to
 * find its views and the child container. onViewCreated then obtains a fragment-scoped
 * HomeMainScheduleViewModel and an activity-scoped MeetingViewModel, and shows a toast when a
 * today refresh reports failure. The filter dialog's refresh callback reaches mMeetingViewModel
 * through the static accessor, so it only takes effect after onViewCreated has set it.
 * webViewClient is handed to the web fragment, where it turns calendar meeting links into a direct
 * meeting entry.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.dialog.RiliFilterDialog;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.HashMap;

public class HomeMainPhoneScheduleFragment extends BaseFragment implements IHomeMainScheduleView, View.OnClickListener {
    private static final String TAG = "HomeMainPadScheduleFragment";
    private View mRootView;
    private View mRiliLL;
    /**
     * 历史
     */
    private View mHistoryView;
    private TextView mHistoryTV;

    private TextView mTimeTV;

    /**
     * Either created here or recovered from the child fragment manager by tag, so it can be null
     * if the container was missing.
     */
    private HomeMainPhoneTodayFragment mTodayFragment = null;

    private HomeMainScheduleViewModel mViewModel;

    private MeetingViewModel mMeetingViewModel;

    /**
     * Created lazily on the first filter click and kept for later clicks.
     */
    private RiliFilterDialog riliFilterDialog;

    @Override
    public boolean usesHostModeForPad() {
        return true;
    }

    /**
     * The child is tagged with its class name, so after the fragment manager restores children
     * this finds the existing one instead of adding a duplicate. commitAllowingStateLoss lets the
     * add go through even if state was already saved.
     */
    private void addToday() {
        if (mRootView == null || mRootView.findViewById(R.id.container_today) == null) {
            LogUtil.e(TAG, "addToday: container_today not found, skip adding fragment");
            return;
        }
        String todayTag = HomeMainPhoneTodayFragment.class.getName();
        FragmentManager fragmentManager = getChildFragmentManagerWrap();
        if (fragmentManager != null && fragmentManager.findFragmentByTag(todayTag) == null) {
            mTodayFragment = new HomeMainPhoneTodayFragment();
            mTodayFragment.setFragmentCallback(mFragmentCallback);
            mTodayFragment.setCallback(mCallback);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                ft.add(R.id.container_today, mTodayFragment, todayTag);
                ft.commitAllowingStateLoss();
            }
        } else if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(todayTag);
            if (fragment instanceof HomeMainPhoneTodayFragment) {
                mTodayFragment = (HomeMainPhoneTodayFragment) fragment;
                mTodayFragment.setCallback(mCallback);
                mTodayFragment.setFragmentCallback(mFragmentCallback);
            }
        }
    }

    private void initView() {
        // A failure in any step is only printed, and the steps after it, including addToday and
        // the network listener, are skipped.
        try {
            if (mRootView == null) {
                return;
            }

            mRiliLL = mRootView.findViewById(R.id.iv_rili);
            if (mRiliLL != null) {
                mRiliLL.setOnClickListener(this);
            }

            View riliFilterView = mRootView.findViewById(R.id.iv_rili_filter);
            if (riliFilterView != null) {
                riliFilterView.setOnClickListener(this);
            }

            mTimeTV = mRootView.findViewById(R.id.tv_today_time);
            if (mTimeTV != null) {
                mTimeTV.setText(TimeUtils.getTodayString());
            }

            mHistoryView = mRootView.findViewById(R.id.rl_history);
            if (mHistoryView != null) {
                mHistoryView.setOnClickListener(this);
            }

            mHistoryTV = mRootView.findViewById(R.id.tv_history);
            if (mHistoryTV != null) {
                mHistoryTV.setText(getString(R.string.meetingsdk_history_meeting));
            }

            addToday();

            setNetWorkListener();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passed to the web fragment under the key "meetingsdk_webView_callback" when the calendar
     * icon is clicked.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself, which is also the result for
            // every non-matching or null URL.
            if (isAdded() == false) {
                return false;
            }

            if (url != null) {
                // 日历会议链接：直接入会
                if (url.contains("/meeting/rili/")) {
                    LogUtil.d(TAG, "startMeetingActivityByRiliLink");
                    // Only when a non-empty meeting code is found and a callback exists is the web
                    // page popped and the meeting entered; returning true then stops the WebView
                    // from loading the link.
                    String meetCode = CommonUtil.getUrlLinkId(url.trim()).trim();
                    String bcode = MeetingUrlUtil.INSTANCE.getBCode(url);
                    if (!TextUtils.isEmpty(meetCode) && mFragmentCallback != null) {
                        mFragmentCallback.popBackStack();
                        mFragmentCallback.enterMeetingByToken(meetCode, bcode);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Registers through the base class; each event is ignored unless the lifecycle state is
     * RESUMED.
     */
    private void setNetWorkListener() {
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean isNetWorkConnected) {
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    return;
                }
                boolean wasConnected = mNetworkConnected;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.iv_rili) {
            if (mFragmentCallback != null) {
                HashMap<String, Object> args = new HashMap<>();
                args.put("meetingsdk_webView_callback", webViewClient);
                // The page URL is the base URL of the "rili" privatization entry with "?from=docs"
                // appended, and the args carry webViewClient so calendar meeting links are
                // intercepted.
                mFragmentCallback.showWebFragment(PrivatizationConfig.INSTANCE.getPrivatizationMap().get("rili").getBaseUrl() + "?from=docs",
                        true, false, AppUtil.getString(R.string.meetingsdk_rili_title, ""), "", args);
            }
        } else if (view.getId() == R.id.iv_rili_filter) {
            if (getActivity() == null) {
                return;
            }
            // Later clicks dismiss the existing dialog before showing it again, so a single
            // instance is shown anchored on mRootView.
            if (riliFilterDialog == null) {
                riliFilterDialog = new RiliFilterDialog(getActivity());

                riliFilterDialog.setCallback(new RiliFilterDialog.Callback() {
                    @Override
                    public void onRefreshRili() {
                        // Goes through the static accessor, which returns null until onViewCreated
                        // has stored the view model; in that case no refresh is requested.
                        MeetingViewModel meetingViewModel = getMeetingViewModel(HomeMainPhoneScheduleFragment.this);
                        if (meetingViewModel != null) {
                            meetingViewModel.requestScheduleRefresh("RILI_FILTER");
                        }
                    }
                });
            } else {
                riliFilterDialog.dismiss();
            }
            riliFilterDialog.show(mRootView);

        } else if (view.getId() == R.id.rl_history) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(28, "", null);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // attachToRoot is false because the fragment manager attaches the returned view; initView
        // runs before the return so the today container is found.
        mRootView = inflater.inflate(R.layout.meetingsdk_homemain_schedule_phone, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");

        super.onViewCreated(view, savedInstanceState);


        // Scoped to this fragment, so it is recreated along with the fragment rather than shared.
        mViewModel = new ViewModelProvider(this).get(HomeMainScheduleViewModel.class);
        mViewModel.initData();

        // Scoped to the activity, so the same MeetingViewModel is shared with other fragments of
        // that activity; getActivity() must be non-null here.
        mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        if (mMeetingViewModel != null) {
            if (mMeetingViewModel.getScheduleTodayRefreshFinishLiveData() != null) {
                try {
                    // Bound to the view lifecycle owner, so the observer is removed when the view
                    // is destroyed; a false value shows the refresh-failed toast, and a failure
                    // while registering is silently ignored.
                    mMeetingViewModel.getScheduleTodayRefreshFinishLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            LogUtil.d(TAG, "Today tab refresh finish is " + aBoolean);
                            if (!aBoolean) {
                                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_srl_header_failed, ""));
                            }
                        }
                    });

                } catch (Exception exception) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Static so the anonymous dialog callback can read the field through an explicit fragment
     * reference.
     */
    static MeetingViewModel getMeetingViewModel(HomeMainPhoneScheduleFragment homeMainPhoneScheduleFragment){
        return homeMainPhoneScheduleFragment.mMeetingViewModel;
    }

}
