/*
 * Shows a pad schedule page: a month calendar with header controls above a list of schedule items,
 * both filled from HomeMainScheduleAllViewModel. onCreateView inflates the layout and wires the
 * views and click handlers. onViewCreated then creates the view model, observes its current-time,
 * calendar-scheme and list LiveData, and starts the first load with initData. Reloads come from
 * tab visibility, network changes and the activity-scoped MeetingViewModel's SHOW and refresh
 * signals, and each one scrolls the calendar to today and calls initData 200 ms later.
 * Refresh-finished values from the fragment's view model are passed on to MeetingViewModel.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleAllView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleAllViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;
import java.util.Map;

/**
 * Serves as the view callback that the view model's data reaches through IHomeMainScheduleAllView,
 * and as the click listener handed to the list adapter, so row clicks arrive in onClick.
 */
public class HomeMainPadAllFragment extends BaseFragment implements IHomeMainScheduleAllView, View.OnClickListener {

    private static final String TAG = "HomeMainPadAllFragment";

    //根视图
    private View mRootView;
    //日历控件
    private CalendarView mCalendarView;
    //当前日期
    private TextView mTimeTv;
    //今日
    private TextView mTodayTv;
    //左移
    private ImageView mLeftIv;
    //右移
    private ImageView mRightIv;
    //列表
    private RecyclerView mListView;

    //列表适配器
    private HomeMainPadListAdapter mAdapter;

    private HomeMainScheduleAllViewModel mViewModel;

    private MeetingViewModel mMeetingViewModel;

    /**
     * Holds the last value given to setUserVisibleHint; the MeetingViewModel observers reload only
     * while it is true.
     */
    private boolean mIsShowed = false;

    /**
     * Stays true until the first visible hint, so that hint only clears it and does not call
     * refresh; every later visible hint reloads.
     */
    private boolean mIsFirstLoadPage = true;

    private void initView() {

        // If there is no root view, every view field stays null; the null checks in the listeners
        // and view callbacks depend on that.
        if (mRootView == null) {
            return;
        }

        mCalendarView = mRootView.findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                LogUtil.d(TAG, "isClick : " + isClick);
                // A selection made by a click is handled at once, while one not raised by a click
                // waits 500 ms before the view model handles the selected day.
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field into a local once, so the null check and the call use
                        // the same instance.
                        HomeMainScheduleAllViewModel vm = mViewModel;
                        if (vm != null) {
                            vm.handlerClickSechedule(calendar);
                        }
                    }
                }, isClick ? 0 : 500);

            }
        });

        mCalendarView.setOnMonthChangeListener((year, month) -> {
                LogUtil.d(TAG, "onMonthChange year:" + year + "    month:" + month);
                // Each month page change updates the header with the formatted year and month and
                // asks the view model for that month's data.
                setTimeTv(MeetingCldrDateTimeUtil.formatYearMonth(year, month));
                HomeMainScheduleAllViewModel vm = mViewModel;
                if (vm != null) {
                    vm.getData(year, month, false);
                }
        });

        mTimeTv = mRootView.findViewById(R.id.tv_time);

        mTodayTv = mRootView.findViewById(R.id.tv_today);
        mTodayTv.setOnClickListener(view -> {
            //直接跳转到当前系统时间进行显示
            CalendarView cv = mCalendarView;
            if (cv != null) {
                cv.scrollToCurrent(true);
            }
        });

        mLeftIv = mRootView.findViewById(R.id.iv_left);
        mLeftIv.setOnClickListener(view -> {
            CalendarView cv = mCalendarView;
            if (cv != null) {
                cv.scrollToPre(true);
            }
        });

        mRightIv = mRootView.findViewById(R.id.iv_right);
        mRightIv.setOnClickListener(view -> {
            CalendarView cv = mCalendarView;
            if (cv != null) {
                cv.scrollToNext(true);
            }
        });

        mListView = mRootView.findViewById(R.id.rv_body);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data and gets this fragment as its click listener; rows are
        // filled later through setListDataList.
        mAdapter = new HomeMainPadListAdapter(getActivity(), HomeMainPadListAdapter.ListType.TYPE_TODAY, null, this);
        mListView.setAdapter(mAdapter);

        setNetWorkListener();
    }

    /**
     * Scrolls the calendar to today and reloads the data 200 ms later; it does nothing when the
     * calendar view was never created.
     */
    private void refresh() {
        LogUtil.d(TAG, "switch tab refresh");
        CalendarView view = mCalendarView;
        if (view != null) {
            view.scrollToCurrent(true);
            mCalendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViewModel != null) {
                        mViewModel.initData();
                    }
                }
            }, 200);
        }
    }

    private void setNetWorkListener() {
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean isConnected) {
                // A network change reloads only while the fragment is resumed and
                // mNetworkConnected is set.
                if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                    return;
                }
                if (!mNetworkConnected) {
                    return;
                }
                refresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.rl_item) {
            // The row's tag must hold its position as an Integer; a null or other tag throws here.
            int position = (int) view.getTag();
            HomeMainScheduleAllViewModel vm = mViewModel;
            if (vm != null) {
                vm.onClickItem(mMeetingViewModel, position);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        mRootView = inflater.inflate(R.layout.meetingsdk_home_main_all, container, false);
        try {
            initView();
        } catch (Exception e) {
        }
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so one view model instance outlives configuration changes for
        // as long as the fragment exists.
        mViewModel = new ViewModelProvider(this).get(HomeMainScheduleAllViewModel.class);
        mViewModel.setActivity(getActivity());

        // These observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again the next time the view is created.
        mViewModel.getCurTime().observe(getViewLifecycleOwner(), s -> setTimeTv(s));
        mViewModel.getRiliData().observe(getViewLifecycleOwner(), stringCalendarMap -> setScheduleScheme(stringCalendarMap));
        mViewModel.getListData().observe(getViewLifecycleOwner(), homePageListBeans -> setListDataList(homePageListBeans));
        mViewModel.initData();//初始化

        //用来传播信号的
        mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        if (mMeetingViewModel != null && mMeetingViewModel.getLiveCycleLiveData() != null) {
            ProtectedUnPeekLiveData<MeetingViewModel.MeetingFragmentLifeCycle> liveCycleLiveData = mMeetingViewModel.getLiveCycleLiveData();
            Observer<MeetingViewModel.MeetingFragmentLifeCycle> liveCycleLiveDataObserver = cycle -> {
                // Only a SHOW signal reloads, and only while this page is the visible one.
                if (cycle == null || cycle != MeetingViewModel.MeetingFragmentLifeCycle.SHOW
                        || mViewModel == null) {
                    return;
                }
                if (!mIsShowed) {
                    return;
                }
                CalendarView cv = mCalendarView;
                if (cv != null) {
                    cv.scrollToCurrent(true);
                    mCalendarView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.initData();
                        }
                    }, 200);
                }
            };
            LiveDataObserverHelper.observeWithIdentity(liveCycleLiveData, liveCycleLiveDataObserver, getViewLifecycleOwner(), liveCycleLiveDataObserver);
        }

        if (mMeetingViewModel.getNotifyRefreshData() != null) {
            ProtectedUnPeekLiveData<Boolean> notifyRefreshDataLiveCycle = mMeetingViewModel.getNotifyRefreshData();
            // A true value reloads the same way refresh does, and a false value is ignored;
            // nothing happens while the page is hidden.
            Observer<Boolean> notifyRefreshDataObserver = refresh -> {
                if (!mIsShowed) {
                    return;
                }
                if (refresh && mViewModel != null) {
                    LogUtil.d(TAG, "re show");
                    CalendarView cv = mCalendarView;
                    if (cv != null) {
                        cv.scrollToCurrent(true);
                        mCalendarView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.initData();
                            }
                        }, 200);
                    }
                }
            };
            LiveDataObserverHelper.observeWithIdentity(notifyRefreshDataLiveCycle, notifyRefreshDataObserver, getViewLifecycleOwner(), notifyRefreshDataObserver);
        }

        // Passes each refresh-finished value from this fragment's view model on to the shared
        // MeetingViewModel; postValue can be called from any thread.
        mViewModel.getRefreshFinishLiveData().observe(getViewLifecycleOwner(), b -> {
            MeetingViewModel mvm = mMeetingViewModel;
            if (mvm != null &&  mvm.getScheduleAllRefreshFinishLiveData() != null) {
                mvm.getScheduleAllRefreshFinishLiveData().postValue(b);
            }
        });
    }

    @Override
    public void setListDataList(List<HomePageListBean> list) {
        // The view callbacks may be called off the main thread, so each one posts its update
        // through ThreadManager and skips it if the target view was never created.
        ThreadManager.getInstance().runOnUi(() -> {
            if (mAdapter != null) {
                mAdapter.setData(list);
            }
        });
    }

    @Override
    public void setScheduleScheme(Map<String, Calendar> mapData) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mCalendarView != null) {
                mCalendarView.setSchemeDate(mapData);
            }
        });
    }

    @Override
    public void setTimeTv(String time) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mTimeTv != null) {
                // A null time clears the header instead of showing the text "null".
                mTimeTv.setText(time == null ? "" : time);
            }
        });
    }

    /**
     * Called when the page's visibility changes, for example on a tab switch; it records
     * visibility for the observers and reloads on every visible switch after the first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsShowed = isVisibleToUser;
        if (isVisibleToUser) {
            if (!mIsFirstLoadPage) {
                refresh();
            }
            mIsFirstLoadPage = false;
        }
    }
}
