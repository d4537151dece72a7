/*
 * Shows today's scheduled meetings on a tablet home page as a pull-to-refresh list, with a
 * current-time label and an empty-state tip. onCreateView inflates and wires the views.
 * onViewCreated binds the fragment's own view model (time, list, refresh finished) and the
 * activity-scoped MeetingViewModel, then starts loading with initData. A reload can come from a
 * pull gesture, from the host's SHOW and notify-refresh signals while this page is visible, or
 * from a network callback while resumed, and each reload ends in the view model's onRefreshData.
 * mIsPort tracks orientation so the tip image and text are resized only when it really flips.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import app.meeting.entry.MeetingLoadCostReport;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.DisplayUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleTodayView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleTodayViewModel;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomePageListWrapBean;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.meeting.refresh.layout.api.RefreshLayout;

import java.util.List;

public class HomeMainPadTodayFragment extends BaseFragment
        implements IHomeMainScheduleTodayView, View.OnClickListener {

    private static final String TAG = "HomeMainPadTodayFragment";

    private HomeMainScheduleTodayViewModel mViewModel;
    private MeetingViewModel mMeetingViewModel;
    private View mRootView;
    private TextView mTimeTv;
    private RecyclerView mListView;
    private SmartRefreshLayout mRefreshLayout;
    private HomeMainPadListAdapter mAdapter;
    /**
     * Set by setUserVisibleHint; the SHOW and notify-refresh observers ignore their signals while
     * this is false.
     */
    private boolean mIsShowed = false;
    private boolean mIsFirstLoadPage = true;
    /**
     * Orientation last applied to the layout, compared with each new configuration so refreshView
     * runs only on a portrait/non-portrait flip.
     */
    private boolean mIsPort = false;

    private LinearLayout mLLTips;
    private ImageView mivTips;
    private TextView mtvTips;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds mIsPort from the starting orientation so the first onConfigurationChanged can tell
        // whether anything actually changed.
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPort = true;
        } else {
            mIsPort = false;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only a change between portrait and any other orientation resizes the tips; a
        // landscape-to-landscape change with a new size leaves them alone.
        if (mIsPort && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            mIsPort = false;
            refreshView();
        } else if (!mIsPort && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //首次创建的时候。并不会回调 onConfigurationChanged 方法
            mIsPort = true;
            refreshView();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_home_main_today, container, false);
        // Exceptions from view setup are dropped, so views and fields after the failing step may
        // stay null; the later code null-checks them before use.
        try {
            initView();
        } catch (Exception e){

        }
        return mRootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, unlike mMeetingViewModel, which is shared through the activity.
        mViewModel = new ViewModelProvider(this).get(HomeMainScheduleTodayViewModel.class);

        mViewModel.getCurTime().observe(getViewLifecycleOwner(), s -> {
            setTimeTv(s);
        });

        mViewModel.getListData().observe(getViewLifecycleOwner(), new Observer<HomePageListWrapBean>() {
            @Override
            public void onChanged(HomePageListWrapBean bean) {
                // Only type 0 is handled. A null or empty list hides the refresh layout and shows
                // the tip; otherwise the list is shown and handed to the adapter.
                if (bean.type == 0) {
                    List<HomePageListBean> dataList = bean.dataList;
                    if (dataList == null || dataList.isEmpty()) {
                        mRefreshLayout.setVisibility(View.GONE);
                        mLLTips.setVisibility(View.VISIBLE);
                    } else {
                        mLLTips.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (bean.type == 0) {
                    refreshData(bean.dataList);
                }
            }
        });

        // Stops the pull-to-refresh spinner with the success flag and forwards the same flag to
        // the activity-scoped view model; the null check covers a delivery before
        // mMeetingViewModel is assigned below.
        mViewModel.getRefreshFinishCtr().observe(getViewLifecycleOwner(), refreshFinish -> {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(refreshFinish);
            }
            if (mMeetingViewModel != null && mMeetingViewModel.getScheduleTodayRefreshFinishLiveData() != null) {
                mMeetingViewModel.getScheduleTodayRefreshFinishLiveData().postValue(refreshFinish);
            }
        });
        // Called after the observers are registered so the first time and list values reach the
        // views.
        mViewModel.initData();

        // Activity-scoped instance shared with the host, which drives the lifecycle and
        // notify-refresh signals observed below.
        mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);

        if (mMeetingViewModel.getLiveCycleLiveData() != null) {
            Observer<MeetingViewModel.MeetingFragmentLifeCycle> lifeCycleObserver =
                    new Observer<MeetingViewModel.MeetingFragmentLifeCycle>() {
                        @Override
                        public void onChanged(MeetingViewModel.MeetingFragmentLifeCycle meetingFragmentLifeCycle) {
                            // Reload on SHOW only when this page is the one currently visible.
                            if (meetingFragmentLifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW && mIsShowed) {
                                refresh();
                            }
                        }
                    };
            LiveDataObserverHelper.observeWithIdentity(mMeetingViewModel.getLiveCycleLiveData(),
                    lifeCycleObserver,
                    getViewLifecycleOwner(),
                    lifeCycleObserver);
        }
        if (mMeetingViewModel.getNotifyRefreshData() != null) {
            Observer<Boolean> notifyRefreshObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Only a true value reloads, and only while this page is visible.
                    if (mIsShowed && aBoolean) {
                        refresh();
                    }
                }
            };
            LiveDataObserverHelper.observeWithIdentity(mMeetingViewModel.getNotifyRefreshData(),
                    notifyRefreshObserver,
                    getViewLifecycleOwner(),
                    notifyRefreshObserver);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == MeetingSdkResources.id.rl_item) {
            // The item position is read from the clicked view's tag, which must hold an Integer.
            int position = (Integer) view.getTag();
            LogUtil.d(TAG, "onClickItem position : " + position);
            LogUtil.d("KMarkTag", "join_meeting_schedule:start");
            // Marks the start of the join-from-schedule timing before the view model handles the
            // click.
            MeetingLoadCostReport.mark("join_meeting_schedule:start");
            if (mViewModel != null && mAdapter != null) {
                mViewModel.onClickItem(mMeetingViewModel, mAdapter.getItem(position));
            }
        }
    }

    @Override
    public void setTimeTv(String time) {
        if (mTimeTv != null) {
            // A null time clears the label instead of showing "null".
            mTimeTv.setText(time == null ? "" : time);
        }
    }

    @Override
    public void refreshData(List<HomePageListBean> sessions) {
        if (mAdapter != null) {
            mAdapter.setData(sessions);
        }
    }

    @Override
    public void updateData(List<HomePageListBean> sessions) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.logDebug("setUserVisibleHint() called with: isVisibleToUser = [", isVisibleToUser, "]", TAG);
        // Visibility gate read by the SHOW and notify-refresh observers.
        this.mIsShowed = isVisibleToUser;
        if (isVisibleToUser) {
            mIsFirstLoadPage = false;
        }

    }

    private void initView() {
        if (mRootView == null) {
            return;
        }

        mRefreshLayout = mRootView.findViewById(MeetingSdkResources.id.refreshLayout);
        // A pull asks the view model to reload; the spinner is stopped later by the
        // refresh-finished observer.
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            if (mViewModel != null) {
                mViewModel.onRefreshData();
            }
        });

        mLLTips = mRootView.findViewById(MeetingSdkResources.id.ll_tips);
        mivTips = mRootView.findViewById(MeetingSdkResources.id.iv_tips);
        mtvTips = mRootView.findViewById(MeetingSdkResources.id.tv_tips);

        mTimeTv = mRootView.findViewById(MeetingSdkResources.id.tv_time);
        mListView = mRootView.findViewById(MeetingSdkResources.id.rv_body);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this as the listener routes item clicks to onClick.
        mAdapter = new HomeMainPadListAdapter(getActivity(), HomeMainPadListAdapter.ListType.TYPE_TODAY, null, this);
        mListView.setAdapter(mAdapter);

        // Sizing is posted by refreshView, so it runs once the root has its measured height.
        refreshView();

        setNetWorkListener();
    }

    private void setNetWorkListener() {
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {

            @Override
            public void onReceive(boolean isConnect) {
                // Only a resumed fragment reacts to network changes.
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    // is not at resumed state
                    return;
                }
                // Checks the inherited mNetworkConnected flag; the callback's isConnect argument
                // is not read here.
                if(!mNetworkConnected){//当前没有网络
                    return;
                }
                refreshOnNetworkChange(HomeMainPadTodayFragment.this);


            }
        });
    }

    private void refresh() {
        LogUtil.d(TAG, "switch tab refresh");
        // 滚动到顶部，刷新
        if (mListView != null) {
            // After a 200 ms delay the list scrolls to the top and the view model reloads; any
            // exception is printed and skipped.
            mListView.postDelayed(() -> {
                try {
                    mListView.scrollToPosition(0);
                    if (mViewModel != null) {
                        mViewModel.onRefreshData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 200);
        }
    }

    private void refreshView() {
        if (mRootView == null) {
            return;
        }

        // Posting defers the work until after layout, when getHeight returns the real root height.
        mRootView.post(() -> {
            try {
                if (mRootView == null || mivTips == null || mtvTips == null) {
                    return;
                }
                //适配大小屏
                int mRootViewHeight = mRootView.getHeight();
                LogUtil.d(TAG, "root height = " + mRootViewHeight);
                // The tip image is a third of the root height, capped at 140dp. Example at density
                // 2: the cap is 280px, a 600px root gives 200, so width = 200 / 7 * 10 = 280
                // (integer division first). A 1200px root is capped to 280, giving width 400.
                int tpHeight = mRootViewHeight / 3;
                tpHeight = tpHeight >= Dp2Px.convert(getContext(), 140) ? Dp2Px.convert(getContext(), 140) : tpHeight;
                int ivWidth = tpHeight / 7 * 10;
                // The image's existing layout params are changed in place.
                ViewGroup.LayoutParams lp = mivTips.getLayoutParams();
                lp.height = tpHeight;
                lp.width = ivWidth;

                int dis = tpHeight / 9;
                // The text size is a ninth of the image height in pixels, converted to dp before
                // setTextSize, which reads its argument as sp.
                int textSize = DisplayUtil.px2dip(getContext(), dis);
                mtvTips.setTextSize(textSize);
            } catch (Exception e) {
            }
        });

    }

    /**
     * Static entry used by the network callback to reach the private refresh.
     */
    static void refreshOnNetworkChange(HomeMainPadTodayFragment homeMainPadTodayFragment) {
        homeMainPadTodayFragment.refresh();

    }

}
