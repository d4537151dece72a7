/*
 * Shows a schedule screen with two pages, today and all, in a ViewPager driven by a TabLayout with
 * custom tab views, beside a recent-meetings list that has pull-to-refresh, load-more and a
 * manage/delete mode. onCreateView inflates the layout and runs initView, which builds the pages,
 * tabs, toolbar icons, refresh animator and recent list. onViewCreated then connects LiveData from
 * a fragment-scoped HomeMainScheduleViewModel to the recent list, and LiveData from an
 * activity-scoped MeetingViewModel to the refresh icon. The refresh icon posts a notify value on
 * the shared MeetingViewModel and keeps spinning until a tab reports that its refresh has
 * finished. The public setters post their view changes through ThreadManager so they run on the UI
 * thread.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import app.log.ExceptionLogger;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseAppFragmentAdapter;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.dialog.RiliFilterDialog;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the single click listener for every toolbar and recent-list control, with onClick
 * dispatching on the view id; it is also passed as this to the recent list adapter.
 */
public class HomeMainPadScheduleFragment extends BaseFragment implements IHomeMainScheduleView, View.OnClickListener {

    private static final String TAG = "HomeMainPadScheduleFragment";

    private View mRootView;

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    /**
     * Holds the page fragments in tab order. This same list object is handed to ViewPagerAdapter,
     * so initView clears and refills it rather than replacing it.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Runs parallel to mFragments: index i is the title for page i and tab i.
     */
    private List<String> mTitles = new ArrayList<>();

    private HomeMainPadTodayFragment mTodayFragment = null;

    private HomeMainPadAllFragment mAllFragment = null;

    private ViewPagerAdapter mAdapter = null;

    private ImageView mRiliFilter = null;

    private ImageView mRecentIv = null;

    private ImageView mRefreshIv = null;

    /**
     * Rotates the refresh icon forever. Its isStarted() state also marks that a refresh started
     * from the icon is still running: the click handler only starts a new refresh when it is not
     * started, and the finish observers only act when it is.
     */
    private ObjectAnimator mRefreshAnim = null;

    private LinearLayout mRecentLL = null;

    private SmartRefreshLayout mRefreshLayout = null;

    private RecyclerView mRecentRV = null;

    private HomeMainPadListAdapter mRecentAdapter = null;

    private RelativeLayout mCreateBt = null;

    private ImageView mRecentBackIv = null;

    private TextView mRecentManagerTv = null;

    private RelativeLayout mRecentNormalTopRL = null;

    private RelativeLayout mRecentManagerTopRL = null;

    private TextView mRecentCancelTv = null;

    private TextView mRecentDelectedTv = null;

    /**
     * Created on the first filter tap and reused for every later tap.
     */
    private RiliFilterDialog riliFilterDialog;

    /**
     * Stays null until onViewCreated, so the listeners set up in initView read it at call time and
     * check it for null.
     */
    private HomeMainScheduleViewModel mViewModel = null;

    /**
     * Scoped to the activity, so other fragments of the same activity that obtain MeetingViewModel
     * get this same instance.
     */
    private MeetingViewModel mMeetingViewModel = null;

    public HomeMainPadScheduleFragment() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called");
    }

    /**
     * Called when the Fragment's view has been detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called");
        // The animator repeats forever, so it is cancelled here to stop it rotating a view that
        // has been detached.
        if (null != mRefreshAnim) {
            mRefreshAnim.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_homemain_schedule, container, false);
        try {
            // initView runs before onViewCreated, so mViewModel and mMeetingViewModel are still
            // null at this point.
            initView();
        } catch (Exception e) {

        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        super.onViewCreated(view, savedInstanceState);
        try {
            mViewModel = new ViewModelProvider(this).get(HomeMainScheduleViewModel.class);
            // Each observer is tied to the view lifecycle, so it is removed when the view is
            // destroyed and registered again when the view is recreated.
            mViewModel.getRecentListData().observe(getViewLifecycleOwner(), dataList -> {
                if (mRecentAdapter != null) {
                    mRecentAdapter.setData(dataList);
                }
            });

            mViewModel.getIsManagerModeLiveData().observe(getViewLifecycleOwner(), isManager -> {
                if (mRecentAdapter != null) {
                    mRecentAdapter.setIsManagerNoRefresh(isManager);
                }
            });

            mViewModel.getDeleteDataList().observe(getViewLifecycleOwner(), data -> {
                LogUtil.i(TAG, "delete data list is " + (data == null ? "null" : data.size()));
                // A null or empty selection turns the button into clear-all in red. As soon as one
                // or more rows are selected, for example two, it shows clear-selected in the code
                // color.
                if (data == null || data.size() == 0) {
                    setDeleteText(getString(MeetingSdkResources.string.meetingsdk_clear_all_recent_meeting));
                    Resources resources = getContext().getResources();
                    setDeleteTextColor(resources.getColor(MeetingSdkResources.color.meetingsdk_red));
                } else {
                    setDeleteText(getString(MeetingSdkResources.string.meetingsdk_clear_selected_recent_meeting));
                    Resources resources = getContext().getResources();
                    setDeleteTextColor(resources.getColor(MeetingSdkResources.color.meetingsdk_code_color));
                }
            });

            mViewModel.getRefreshFinishType().observe(getViewLifecycleOwner(), type -> {
                LogUtil.d(TAG, "finish type is " + type);
                // Type 1 ends the pull-to-refresh; any other value, for example 2, ends load-more.
                if (type == 1) {
                    finishRefresh();
                }
                else {
                    finishLoadMore();
                }
            });

            // Loading starts only after the four observers above are registered.
            mViewModel.initData();

            // The activity scope lets this fragment see refresh results published by other holders
            // of the shared MeetingViewModel.
            mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
            if (null != mMeetingViewModel && null != mMeetingViewModel.getScheduleTodayRefreshFinishLiveData()) {
                mMeetingViewModel.getScheduleTodayRefreshFinishLiveData().observe(getViewLifecycleOwner(), isRefreshSuccess -> {
                    LogUtil.d(TAG, "Today tab refresh finish is " + isRefreshSuccess);
                    // Acts only while the icon is spinning, so a refresh that was not started from
                    // the icon finishes without a toast and without touching the icon.
                    if (null != mRefreshAnim && mRefreshAnim.isStarted()) {
                        if (!isRefreshSuccess) {
                            // A failed refresh shows a centred toast before the spin stops.
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_srl_header_failed, ""));
                        }

                        stopRefreshIconAnim();
                    }
                });
            }

            if (null != mMeetingViewModel && null != mMeetingViewModel.getScheduleAllRefreshFinishLiveData()) {
                mMeetingViewModel.getScheduleAllRefreshFinishLiveData().observe(getViewLifecycleOwner(), isRefreshSuccess -> {
                    LogUtil.d(TAG, "All tab refresh finish is " + isRefreshSuccess);
                    // Handled the same way as the today result. Whichever tab reports first ends
                    // the animator, and after that the other tab's result is ignored because the
                    // animator is no longer started.
                    if (null != mRefreshAnim && mRefreshAnim.isStarted()) {
                        if (!isRefreshSuccess) {
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_srl_header_failed, ""));
                        }

                        stopRefreshIconAnim();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Tabs are added by hand rather than bound to the pager, so the listeners in initView keep the
     * selected tab and the current page in step.
     */
    private void initTab() {
        if (null == mTabLayout) {
            return;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // 创建一个tab选项卡(相当于一个tabhost)
            TabLayout.Tab tab = mTabLayout.newTab();
            // 给它设置布局(View)
            View view = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_view_tab, null);
            TextView tvTitle = view.findViewById(MeetingSdkResources.id.tv_title);
            tvTitle.setText(mTitles.get(i));
            tab.setCustomView(view);
            // Only index 0 starts with selected styling, matching the pager's first page.
            if (i == 0) {
                setTabView(tab, true);//第一次将第一个设置为选中
            } else {
                setTabView(tab, false);//把其他的设置为未选中
            }
            // 最后将这个tab添加到我们的tabLayout中--->(相当于taphost.addTab())
            mTabLayout.addTab(tab);

        }
    }

    private void initView() {
        // Nothing is wired if inflation produced no root view.
        if (mRootView == null) return;
        mViewPager = mRootView.findViewById(MeetingSdkResources.id.vp);
        mTodayFragment = new HomeMainPadTodayFragment();
        mAllFragment = new HomeMainPadAllFragment();
        // Clearing first keeps exactly two entries if initView runs again for a recreated view.
        // The order today, then all, fixes them at positions 0 and 1.
        mFragments.clear();
        mTitles.clear();
        mFragments.add(mTodayFragment);
        mFragments.add(mAllFragment);
        mTitles.add(getString(MeetingSdkResources.string.meetingsdk_schedule_today));
        mTitles.add(getString(MeetingSdkResources.string.meetingsdk_all));
        mTabLayout = mRootView.findViewById(MeetingSdkResources.id.tab_layout);
        // The child fragment manager nests the pages under this fragment. If it yields null, the
        // pager gets no adapter and shows no pages.
        FragmentManager fragmentManager = getChildFragmentManagerWrap();
        if (null != fragmentManager) {
            mAdapter = new ViewPagerAdapter(fragmentManager, mFragments, mTitles);
            mViewPager.setAdapter(mAdapter);
        }
        initTab();
        // Swiping the pager moves the tab selection, and the tab listener below moves the pager,
        // so the two stay in sync in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null == tab) {
                    return;
                }
                // Restyles the tab first, then switches the pager to the same position.
                setTabView(tab, true);
                if (null != mViewPager) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null == tab) {
                    return;
                }

                setTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRiliFilter = mRootView.findViewById(MeetingSdkResources.id.iv_rili_filter);
        mRecentIv = mRootView.findViewById(MeetingSdkResources.id.iv_recent);
        // When this feature check fails, the filter icon is hidden and never gets a click
        // listener.
        if (FunctionConfigManager.getInstance().isFuncAvailable(2)) {
            if (mRiliFilter != null) {
                mRiliFilter.setVisibility(View.VISIBLE);
                mRiliFilter.setOnClickListener(this);
            }
        } else {
            if (mRiliFilter != null) {
                mRiliFilter.setVisibility(View.GONE);
            }
        }
        // Controls the icon that opens the web page in onClick.
        if (FunctionConfigManager.getInstance().isFuncAvailable(1)) {
            mRecentIv.setVisibility(View.VISIBLE);
            mRecentIv.setOnClickListener(this);
        } else {
            mRecentIv.setVisibility(View.GONE);
        }

        // The recent entry is hidden when the host shows this page as a tab
        try {
            // This runs after the feature check, so tab mode hides the icon even when the feature
            // is available.
            if (null != mCallback && mCallback.isTab() && null != mRecentIv) {
                mRecentIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("isTab error: "), TAG);
        }

        mRefreshIv = mRootView.findViewById(MeetingSdkResources.id.iv_refresh);
        mRefreshIv.setOnClickListener(this);
        // Rotates from 0 to 359 degrees every 500 ms with no easing, so the spin keeps a constant
        // speed across repeats.
        mRefreshAnim = ObjectAnimator.ofFloat(mRefreshIv, "rotation", 0.0f, 359f);
        mRefreshAnim.setRepeatCount(ValueAnimator.INFINITE);
        mRefreshAnim.setDuration(500);
        mRefreshAnim.setInterpolator(new LinearInterpolator());

        mRecentLL = mRootView.findViewById(MeetingSdkResources.id.ll_recent);
        mRecentBackIv = mRootView.findViewById(MeetingSdkResources.id.iv_back);
        mRecentBackIv.setOnClickListener(this);
        mRecentManagerTv = mRootView.findViewById(MeetingSdkResources.id.tv_manager);
        mRecentManagerTv.setOnClickListener(this);
        mRecentRV = mRootView.findViewById(MeetingSdkResources.id.rv_body);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecentRV.setLayoutManager(linearLayoutManager);
        // Each checkbox change is forwarded to the view model. The null check is needed because
        // mViewModel is only assigned later, in onViewCreated.
        mRecentAdapter = new HomeMainPadListAdapter(getContext(), HomeMainPadListAdapter.ListType.TYPE_RECENT
                , null, this, (buttonView, isChecked) -> {
            if (null != mViewModel) {
                mViewModel.onItemCheckBox(buttonView, isChecked);
            }
        });
        mRecentRV.setAdapter(mRecentAdapter);

        mRecentNormalTopRL = mRootView.findViewById(MeetingSdkResources.id.rl_top_normal);
        mRecentManagerTopRL = mRootView.findViewById(MeetingSdkResources.id.rl_top_manager);

        mRecentCancelTv = mRootView.findViewById(MeetingSdkResources.id.tv_cancel);
        mRecentCancelTv.setOnClickListener(this);

        mRecentDelectedTv = mRootView.findViewById(MeetingSdkResources.id.tv_delected);
        mRecentDelectedTv.setOnClickListener(this);

        mRefreshLayout = mRootView.findViewById(MeetingSdkResources.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Completion does not come back through this listener. It arrives through the
        // getRefreshFinishType observer, which calls finishRefresh or finishLoadMore.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mViewModel != null) {
                mViewModel.onRecentListRefresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mViewModel != null) {
                mViewModel.onRecentListLoadMore();
            }
        });

        setNetWorkListener();
    }

    /**
     * Being static, it holds no reference to the fragment. It stores the list references it is
     * given, so getCount follows any later change to the host's lists.
     */
    public static class ViewPagerAdapter extends BaseAppFragmentAdapter {
        private List<Fragment> mFragments;
        private List<String> mTitles;

        public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
            super(fragmentManager);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end returns null rather than throwing.
            if (mFragments != null && position < mFragments.size()) {
                return mFragments.get(position);
            }
            return null;
        }

    }

    private void setNetWorkListener() {
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean isConnected) {
                // Reacts only while the fragment is resumed and the inherited mNetworkConnected
                // flag is true.
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;

                if (!mNetworkConnected) return;

                // The field is read once into a local, so the null check and the click use the
                // same reference.
                ImageView refreshIV = mRefreshIv;
                if (refreshIV == null) return;

                // The simulated tap goes through onClick, so it starts no second refresh while the
                // icon is already spinning.
                refreshIV.performClick();
            }
        });
    }

    /**
     * 设置tab
     *
     * @param tab
     * @param isSelect
     */
    private void setTabView(TabLayout.Tab tab, boolean isSelect) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        Context context = getContext();
        if (context == null) return;
        Resources resources = context.getResources();
        if (resources == null) return;

        // The selected tab gets the code color and a visible indicator. An unselected tab gets the
        // title color and an INVISIBLE indicator, which still keeps its space in the layout.
        if (isSelect) {
            TextView tvTitle = customView.findViewById(MeetingSdkResources.id.tv_title);
            tvTitle.setTextColor(resources.getColor(MeetingSdkResources.color.meetingsdk_code_color));
            View indicator = customView.findViewById(MeetingSdkResources.id.v_indicator);
            indicator.setVisibility(View.VISIBLE);
        } else {
            TextView tvTitle = customView.findViewById(MeetingSdkResources.id.tv_title);
            tvTitle.setTextColor(resources.getColor(MeetingSdkResources.color.meetingsdk_title_color));
            View indicator = customView.findViewById(MeetingSdkResources.id.v_indicator);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handed to the web page through the params map in onClick. It returns true only when it takes
     * over a link; every other URL falls through with false, so the WebView loads it normally.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the fragment is detached, links are left to the WebView.
            if (!isAdded()) return false;
            if (null != url && url.contains("/meeting/rili/")) {
                if (getActivity() == null) {
                    return false;
                }
                LogUtil.d(TAG, "startMeetingActivityByRiliLink");
                // The room id comes from the trimmed link, and the BCode comes from the raw URL.
                String roomId = CommonUtil.getUrlLinkId(url.trim()).trim();
                String linkBCode = MeetingUrlUtil.INSTANCE.getBCode(url);
                // Both a non-empty room id and a callback are required. Otherwise the link loads
                // in the WebView as usual.
                if (!TextUtils.isEmpty(roomId) && null != mFragmentCallback) {
                    // The web page is popped before the meeting is entered, so it is not left on
                    // the back stack.
                    mFragmentCallback.popBackStack();
                    mFragmentCallback.enterMeetingByToken(roomId, linkBCode);
                    return true;
                }

            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        if (null == v) return;
        if (v.getId() == MeetingSdkResources.id.iv_recent) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("meetingsdk_webView_callback",  webViewClient);
            if (null != mFragmentCallback) {
                // The page URL is the base URL of the privatization entry keyed "rili", followed
                // by "?from=docs". The client travels in params under the key
                // meetingsdk_webView_callback.
                mFragmentCallback.showWebFragment(PrivatizationConfig.INSTANCE.getPrivatizationMap().get("rili").getBaseUrl() + "?from=docs"
                        , true, false, AppUtil.getString(MeetingSdkResources.string.meetingsdk_rili_title, ""), "", params, true);
            }
        } else if (v.getId() == MeetingSdkResources.id.iv_refresh) {
            if (null != mMeetingViewModel && null != mMeetingViewModel.getNotifyRefreshData()) {
                // Taps are ignored while the icon is spinning, so repeated taps do not post
                // duplicate refresh requests.
                if (null != mRefreshAnim && !mRefreshAnim.isStarted()) {
                    // postValue delivers the request on the main thread. The finish LiveData
                    // observed in onViewCreated stops the spin later.
                    mMeetingViewModel.getNotifyRefreshData().postValue(true);
                    startRefreshIconAnim();
                }
            }
        } else if (v.getId() == MeetingSdkResources.id.iv_back) {
            // Back switches the adapter out of manager mode before the list is hidden.
            setRecentIsManager(false);
            hideRecentList();
        } else if (v.getId() == MeetingSdkResources.id.tv_manager) {
            // Manage swaps the normal top bar for the manager bar and puts the adapter into
            // manager mode; cancel does the reverse.
            mRecentNormalTopRL.setVisibility(View.GONE);
            mRecentManagerTopRL.setVisibility(View.VISIBLE);
            setRecentIsManager(true);
        } else if (v.getId() == MeetingSdkResources.id.tv_cancel) {
            mRecentNormalTopRL.setVisibility(View.VISIBLE);
            mRecentManagerTopRL.setVisibility(View.GONE);
            setRecentIsManager(false);
        } else if (v.getId() == MeetingSdkResources.id.tv_delected) {
            if (mViewModel != null) {
                mViewModel.onClickDeleteSelected();
            }
        } else if (v.getId() == MeetingSdkResources.id.iv_rili_filter) {
            if (getActivity() == null) {
                return;
            }

            // The first tap creates the dialog and registers its callback. Later taps dismiss the
            // existing dialog and show it again, anchored to the filter icon.
            if (riliFilterDialog == null) {
                riliFilterDialog = new RiliFilterDialog(getActivity());
                riliFilterDialog.setCallback(new RiliFilterDialog.Callback() {
                    @Override
                    public void onRefreshRili() {
                        // This posts the same request as the refresh icon but does not start the
                        // spin, so the finish observers ignore its result.
                        if (null != mMeetingViewModel && null != mMeetingViewModel.getNotifyRefreshData()) {
                            mMeetingViewModel.getNotifyRefreshData().postValue(true);
                        }
                    }
                });
            }else {
                riliFilterDialog.dismiss();
            }
            riliFilterDialog.show(mRiliFilter);

        }
    }

    public void showRecentList() {
        if (mRecentLL != null) {
            mRecentLL.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecentList() {
        if (mRecentLL != null) {
            mRecentLL.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread so callers on any thread are handled; true reports the load as
     * successful.
     */
    public void finishLoadMore() {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mRefreshLayout != null) mRefreshLayout.finishLoadMore(true);
        });
    }

    public void finishRefresh() {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mRefreshLayout != null) mRefreshLayout.finishRefresh(true);
        });
    }

    public void setRecentIsManager(boolean isManager) {
        ThreadManager.getInstance().runOnUi(() -> {
            // The adapter is read when the posted task runs, not when it is queued.
            HomeMainPadListAdapter adapter = mRecentAdapter;
            if (adapter != null) {
                adapter.setIsManager(isManager);
            }
        });
    }

    public void setDeleteText(String text) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mRecentDelectedTv != null) {
                mRecentDelectedTv.setText(text != null ? text : "");
            }
        });
    }

    public void setDeleteTextColor(int color) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mRecentDelectedTv != null) {
                mRecentDelectedTv.setTextColor(color);
            }
        });
    }

    /**
     * Closes the filter dialog if one was ever created. The next filter tap shows it again.
     */
    public void notifyScreenChange() {
        if(null != riliFilterDialog) {
            riliFilterDialog.dismiss();
        }
    }

    private void startRefreshIconAnim() {
        if (null == mRefreshAnim) {
            return;
        }
        // Only reached from onClick when the animator is not started, so a running spin is not
        // restarted.
        mRefreshAnim.start();
    }

    private void stopRefreshIconAnim() {
        // end() stops the repeating animation and leaves the rotation at its end value of 359
        // degrees.
        if (null != mRefreshAnim && !mRefreshAnim.isPaused()) {
            mRefreshAnim.end();
        }
    }

}
