/*
 * Shows a phone-layout schedule tab: a month calendar with meeting markers above a list of the
 * selected day's meetings. The fragment-scoped view model supplies the header text, the per-day
 * marker map and the meeting list through LiveData observed in onViewCreated. Calendar selection,
 * month paging and the today, previous and next controls call back into that view model. Reloads
 * come from becoming visible, from network reconnection while resumed, and from SHOW or refresh
 * signals on the activity-scoped MeetingViewModel. The activity-scoped model is also told when a
 * refresh finishes.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleAllView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleAllViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.List;
import java.util.Map;

public class HomeMainPhoneAllFragment extends BaseFragment implements IHomeMainScheduleAllView, View.OnClickListener {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "HomeMainPadAllFragment";
    private View mRootView;
    private CalendarView mCalendarView;
    private TextView mTimeTv;
    private TextView mTodayTv;
    private ImageView mLeftIv;
    private ImageView mRightIv;
    private TextView mEmptyTv;
    private RecyclerView mListView;
    private ImageView mExpandIv;
    private HomeMainScheduleAllViewModel mViewModel;
    private MeetingViewModel mMeetingViewModel;
    private HomeMainPhoneListAdapter mAdapter;
    private CalendarLayout mCalendarLayout;
    /**
     * Set only in setUserVisibleHint; the SHOW and notify-refresh observers reload data only while
     * this is true.
     */
    private boolean mIsShowed = false;
    private boolean mIsFirstLoadPage = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs from onCreateView, before mViewModel is assigned in onViewCreated, so every listener
     * null-checks mViewModel and drops events that arrive earlier.
     */
    private void initView() {
        if (mRootView == null) {
            return;
        }

        mCalendarLayout = mRootView.findViewById(R.id.calendarLayout);
        mExpandIv = mRootView.findViewById(R.id.iv_expand);
        mCalendarView = mRootView.findViewById(R.id.calendarView);
        // Swaps the expand arrow: true shows the up icon, false the down icon.
        mCalendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean b) {
                if (mExpandIv != null) {
                    if (b) {
                        mExpandIv.setImageResource(R.drawable.meetingsdk_icon_up);
                    } else {
                        mExpandIv.setImageResource(R.drawable.meetingsdk_icon_down);
                    }
                }
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(final Calendar calendar, final boolean isClick) {
                LogUtil.d(TAG, "isClick : " + isClick);
                // A user click reloads at once; a non-click selection, such as the one fired by
                // scrollToCurrent or paging, waits 500 ms before the view model loads that day's
                // schedule.
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewModel != null) {
                            mViewModel.handlerClickSechedule(calendar);
                        }
                        // A null calendar counts as not today, so the today button gets the blue
                        // colour.
                        refreshTodayView(calendar != null && calendar.isCurrentDay());
                    }
                }, isClick ? 0 : 500);
            }
        });
        // On paging, the header is rebuilt from the new year and month, and getData(year, month,
        // false) fetches that month's markers.
        mCalendarView.setOnMonthChangeListener((year, month) -> {
            LogUtil.d(TAG, "onMonthChange year:" + year + "    month:" + month);
            setTimeTv(MeetingCldrDateTimeUtil.formatYearMonth(year, month));
            if (mViewModel != null) {
                mViewModel.getData(year, month, false);
            }
        });
        mTimeTv = mRootView.findViewById(R.id.tv_time);
        mTodayTv = mRootView.findViewById(R.id.tv_today);
        mTodayTv.setOnClickListener(view -> {
            if (mCalendarView != null) {
                mCalendarView.scrollToCurrent(true);
            }
        });
        mLeftIv = mRootView.findViewById(R.id.iv_left);
        mLeftIv.setOnClickListener(view -> {
            if (mCalendarView != null) {
                mCalendarView.scrollToPre(true);
            }
        });
        mRightIv = mRootView.findViewById(R.id.iv_right);
        mRightIv.setOnClickListener(view -> {
            if (mCalendarView != null) {
                mCalendarView.scrollToNext(true);
            }
        });
        mEmptyTv = mRootView.findViewById(R.id.tv_empty);
        mListView = mRootView.findViewById(R.id.rv_body);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with null data and receives this fragment as its click listener, so
        // row and join taps arrive in onClick below.
        mAdapter = new HomeMainPhoneListAdapter(getActivity(), HomeMainPhoneListAdapter.ListType.TYPE_TODAY, null, this);
        mListView.setAdapter(mAdapter);
        // Registered once the widgets exist, because refresh() needs mCalendarView.
        setNetWorkListener();

    }

    /**
     * Scrolls to today, then calls initData(false) 200 ms later through the calendar view's
     * message queue. Nothing happens when mCalendarView is null, for example before the view is
     * inflated.
     */
    private void refresh() {
        LogUtil.d(TAG, "switch tab refresh");
        if (mCalendarView != null) {
            mCalendarView.scrollToCurrent(true);
            mCalendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViewModel != null) {
                        mViewModel.initData(false);
                    }
                }
            }, 200);
        }
    }

    /**
     * Uses the status_none colour when today is selected and the blue colour for any other day.
     * Skipped when the fragment is detached or has no context.
     */
    private void refreshTodayView(boolean isToday) {
        if (mTodayTv == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            mTodayTv.setTextColor(isToday ? context.getResources().getColor(R.color.meetingsdk_home_meeting_status_none) : context.getResources().getColor(R.color.meetingbase_blue));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setNetWorkListener() {
        // Acts only when the fragment is RESUMED and the inherited mNetworkConnected flag is true;
        // it never reads the callback argument.
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean networkConnected) {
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
    public void onPause() {
        super.onPause();
    }

    /**
     * Rows and join buttons carry their list position as an Integer tag. The cast fails if a tag
     * is missing or not an Integer.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.ll_body_container) {
            int pos = (int) view.getTag();
            if (mViewModel != null) {
                mViewModel.onClickItem(mMeetingViewModel, pos);
            }

        } else if (view.getId() == R.id.tv_join) {
            int pos = (int) view.getTag();
            if (mViewModel != null) {
                mViewModel.onClickJoin(mMeetingViewModel, pos);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Widgets are bound here so that onViewCreated can wire LiveData to views that already
        // exist.
        mRootView = inflater.inflate(R.layout.meetingsdk_home_main_all, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment. Its LiveData is observed with the view lifecycle owner, so the
        // observers stop when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(HomeMainScheduleAllViewModel.class);
        mViewModel.setActivity(getActivity());
        mViewModel.getCurTime().observe(getViewLifecycleOwner(), s -> {
            setTimeTv(s);
        });

        mViewModel.getRiliData().observe(getViewLifecycleOwner(), map -> {
            setScheduleScheme(map);
        });

        mViewModel.getListData().observe(getViewLifecycleOwner(), list -> {
            setListDataList(list);
        });

        // Initial load, started after the three observers so that its results reach the UI.
        mViewModel.initData();
        // Shared with the host activity. It carries show and refresh signals in, and refresh
        // completion out.
        mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        if (mMeetingViewModel != null && mMeetingViewModel.getLiveCycleLiveData() != null) {
            // A SHOW event repeats the refresh sequence (scroll to today, then initData after 200
            // ms), but only when this tab is marked visible. Other lifecycle values are ignored.
            Observer<MeetingViewModel.MeetingFragmentLifeCycle> lifecycleObserver = lifeCycle -> {
                if (lifeCycle != null) {
                    if (lifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
                        if (mViewModel != null && mIsShowed) {
                            if (mCalendarView != null) {
                                mCalendarView.scrollToCurrent(true);
                                mCalendarView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewModel.initData();
                                    }
                                }, 200);

                            }
                        }
                    }
                }
            };
            LiveDataObserverHelper.observeWithIdentity(mMeetingViewModel.getLiveCycleLiveData(), lifecycleObserver, getViewLifecycleOwner(), lifecycleObserver);
        }
        if (mMeetingViewModel.getNotifyRefreshData() != null) {
            // Only a true value reloads, and only while the tab is visible. Unlike refresh(), this
            // calls initData() without arguments.
            Observer<Boolean> tmpObserver = bool -> {
                if (mIsShowed) {
                    if (bool && mViewModel != null) {
                        LogUtil.d(TAG, "re show");
                        if (mCalendarView != null) {
                            mCalendarView.scrollToCurrent(true);
                            mCalendarView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mViewModel.initData();
                                }
                            }, 200);
                        }
                    }
                }
            };
            LiveDataObserverHelper.observeWithIdentity(mMeetingViewModel.getNotifyRefreshData(), tmpObserver, getViewLifecycleOwner(), tmpObserver);
        }

        // Forwarded with postValue, so the value can be set from any thread.
        mViewModel.getRefreshFinishLiveData().observe(getViewLifecycleOwner(), bool -> {
            if (mMeetingViewModel != null && mMeetingViewModel.getScheduleAllRefreshFinishLiveData() != null) {
                mMeetingViewModel.getScheduleAllRefreshFinishLiveData().postValue(bool);
            }
        });
    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty text; otherwise the reverse.
     * The adapter receives the list in both cases, including null. All view work is posted to the
     * UI thread.
     */
    @Override
    public void setListDataList(List<HomePageListBean> list) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (list == null || list.size() == 0) {
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
                if (mEmptyTv != null) {
                    mEmptyTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mListView != null) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (mEmptyTv != null) {
                    mEmptyTv.setVisibility(View.GONE);
                }
            }
            if (mAdapter != null) {
                mAdapter.setData(list);
            }
        });

    }

    /**
     * Records visibility for the observers above and refreshes when the tab becomes visible. If
     * this arrives before onCreateView, refresh() does nothing because mCalendarView is still
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsShowed = isVisibleToUser;
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void setScheduleScheme(Map<String, Calendar> map) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (mCalendarView != null) {
                mCalendarView.setSchemeDate(map);
            }
        });
    }

    @Override
    public void setTimeTv(String time) {
        // A null time clears the header instead of showing nothing changed.
        ThreadManager.getInstance().runOnUi(() -> {
            if (mTimeTv != null) {
                mTimeTv.setText(time == null ? "" : time);
            }
        });
    }

}
