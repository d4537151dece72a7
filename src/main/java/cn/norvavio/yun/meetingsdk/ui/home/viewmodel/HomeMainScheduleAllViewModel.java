/*
 * Drives the schedule home page: it loads one month of meeting dates from HomeMainScheduleAllModel
 * and publishes them as marked calendar days, loads the meeting list for a chosen day, and reports
 * whether a pull-to-refresh succeeded. initData posts the current year and month, then calls
 * getData. The first successful month load after a first-pull reset also requests today's list.
 * When a day-list result changes the model's cache tag, the calendar map is patched for that day
 * instead of reloading the month. Click handlers pick an item from the current list by position
 * and post it to the MeetingViewModel's live data. All results go out through postValue, so
 * observers receive them asynchronously.
 */
package cn.norvavio.yun.meetingsdk.ui.home.viewmodel;

import app.meeting.entry.MeetingLoadCostReport;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingScheduleList;
import cn.norvavio.yun.meetingsdk.ui.base.ViewModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.model.HomeMainScheduleAllModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import com.haibin.calendarview.Calendar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeMainScheduleAllViewModel extends ViewModelBase<HomeMainScheduleAllModel> {
    private static final String TAG = "HomeMainScheduleAllPresenter";

    // 是否需要第一次主动拉取数据
    private boolean mIsFirstPullData = true;

    private MutableLiveData<String> mCurTime = new MutableLiveData<>();

    //日历的数据，所有被标注的日期
    private MutableLiveData<Map<String, Calendar>> mRiliData = new MutableLiveData<>();

    //列表的数据
    private MutableLiveData<List<HomePageListBean>> mListData = new MutableLiveData<>();

    private Activity mAct;

    //下拉刷新的结果通知
    private MutableLiveData<Boolean> mRefreshFinishLiveData = new MutableLiveData<>();

    public HomeMainScheduleAllViewModel(Application application) {
        super(application);
    }

    @Override
    public void initModel() {
        model = new HomeMainScheduleAllModel(this);
    }

    /**
     * The model is destroyed and set to null here. Every entry point returns early on a null
     * model, so calls after clearing do nothing.
     */
    @Override public void onCleared() {
        super.onCleared();
        if (model != null) {
            model.onDestroy();
            model = null;
        }
    }

    /**
     * 初始化
     */
    public void initData() {
        initData(true);
    }

    /**
     * 初始化
     */
    public void initData(boolean isFirstPullData) {
        // Passing false never resets the flag, so once cleared, today's list is not requested
        // again.
        if (isFirstPullData) {
            mIsFirstPullData = true;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        final int curYear = calendar.get(java.util.Calendar.YEAR);
        // Calendar.MONTH is zero-based, and adding 1 gives the 1 to 12 months used everywhere else
        // here; for example, March becomes 3.
        final int curMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        mCurTime.postValue(MeetingCldrDateTimeUtil.formatYearMonth(curYear, curMonth));
        getData(curYear, curMonth, true);
    }

    public MutableLiveData<String> getCurTime() {
        return mCurTime;
    }

    /**
     * 加载指定年月的日历数据
     * @param year
     * @param month
     */
    public void getData(int year, int month, boolean scrollToCurrent) {
        LogUtil.d(TAG, "getData() called with: year = [" + year + "], month = [" + month + "], isForce = [" + scrollToCurrent + "]");
        if (model==null){
            return;
        }
        //请求明细表
        model.getMonthData(year, month, scrollToCurrent,
                new HttpCallback<LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem>>() {
                    @Override public void onSucceed(int code, LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> data) {
                        super.onSucceed(code, data);
                        LogUtil.d(TAG, "getData | onSuccess");
                        // Today's list is requested before handleResponse runs, and this happens
                        // even when data is null.
                        if (mIsFirstPullData) {
                            mIsFirstPullData = false;
                            //init 进入到这个Presenter之后，第一次拉取数据的时候，判断要不要更新列表
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            handlerClickSechedule(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1,
                                    calendar.get(java.util.Calendar.DAY_OF_MONTH));
                        }
                        // When data is null, the calendar is not updated and no refresh result is
                        // posted, so a waiting refresh indicator gets neither true nor false.
                        if (data != null) {
                            //回调处理
                            handleResponse(data);
                            if (mRefreshFinishLiveData != null) {
                                mRefreshFinishLiveData.postValue(true);
                            }
                        }
                    }

                    @Override public void onFailed(int code, int errorCode, String msg) {
                        super.onFailed(code, errorCode, msg);
                        LogUtil.d(TAG, "getData | onError");
                        if (mRefreshFinishLiveData != null) {
                            mRefreshFinishLiveData.postValue(false);
                        }
                    }
                });
    }

    public MutableLiveData<List<HomePageListBean>> getListData() {
        return mListData;
    }

    public MutableLiveData<Boolean> getRefreshFinishLiveData() {
        return mRefreshFinishLiveData;
    }

    public MutableLiveData<Map<String, Calendar>> getRiliData() {
        return mRiliData;
    }

    /**
     * Builds the marked calendar entry for one day. The day colour and the scheme colour share the
     * same RGB part and differ only in their alpha byte.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xff417ff9);

        Calendar.Scheme scheme = new Calendar.Scheme();
        scheme.setType(0);
        scheme.setShcemeColor(0x1f417ff9);
        calendar.addScheme(scheme);

        return calendar;
    }

    /**
     * 处理日历回调
     *
     * @param meetingList
     */
    private void handleResponse(LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> meetingList) {
        //日历
        HashMap<String, Calendar> dateYuding = new HashMap<>();

        // An empty or null result posts an empty map, which removes every mark for the shown
        // month.
        if (meetingList == null || meetingList.size() == 0) {
            mRiliData.postValue(dateYuding);
            return;
        }
        for (String date : meetingList.keySet()) {
            if (!TextUtils.isEmpty(date)) {
                String dateTime = date;
                java.util.Calendar calendar = TimeUtils.transStringToCalendar(dateTime);
                if (calendar==null){
                    return;
                }
                // The key is built with transKey, the same format requestListData uses to add or
                // remove a single day later.
                dateYuding.put(transKey(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH)),
                        getSchemeCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH)));
            }
        }
        mRiliData.postValue(dateYuding);
    }

    /**
     * Reads year, month and day from the selected calendar cell and loads that day's list. A null
     * cell or a cleared model is ignored.
     */
    public void handlerClickSechedule(Calendar calendar) {
        if (calendar==null||model==null){
            return;
        }
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        requestListData(year, month, day);
    }

    public void handlerClickSechedule(int year, int month, int day) {
        if (model == null) {
            return;
        }
        requestListData(year, month, day);
    }

    /**
     * Posts the day list as received, even when it is null. A list counts as having data only when
     * it is non-null and non-empty. The model then decides whether the cache tag for that day
     * changed, and only then is the calendar mark added or removed.
     */
    private void requestListData(int year, int month, int day) {
        if (model == null) {
            return;
        }
        model.getDataListByDay(year, month, day, new HttpCallback<List<HomePageListBean>>() {
            @Override
            public void onFailed(int code, int errorCode, String msg) {
                super.onFailed(code, errorCode, msg);
                LogUtil.d(TAG, "handlerClickSechedule | onError");
            }

            @Override public void onSucceed(int code, List<HomePageListBean> data) {
                super.onSucceed(code, data);
                LogUtil.d(TAG, "handlerClickSechedule | onSuccess");
                if (mListData != null) {
                    mListData.postValue(data);
                }
                boolean hasData = data!= null && data.size() > 0;
                if (model != null) {
                    //更新缓存结果：有 或者 没有
                    boolean isUpdateCache = model.updateCacheTagIfNeed(year, month, day, hasData);
                    if (isUpdateCache) {
                        LogUtil.d(TAG, "getDataListByDay | updateCacheTagIfNeed is true");
                        //更新数据结果，有的话，日历上要加标记，没有的话，要去掉
                        //这里直接更新一下日历，就不用重新加载了
                        if (mRiliData == null) {
                            return;
                        }
                        // getValue returns the last value already applied, not one still queued by
                        // postValue. The map is changed in place and then posted again so
                        // observers are notified.
                        Map<String, Calendar> map = mRiliData.getValue();
                        if (hasData) {
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            // Adding the same day twice just replaces its entry, because the key
                            // is the same.
                            map.put(transKey(year, month, day), getSchemeCalendar(year, month, day));
                        } else {
                            if (map != null && map.containsKey(transKey(year, month, day))) {
                                map.remove(transKey(year, month, day));
                            }
                        }

                        mRiliData.postValue(map);
                    }
                }
            }

        });
    }

    /**
     * Pads month and day to two digits but not the year. For example, month 3 and day 12 become
     * "03" and "12", so the key is the year followed by "0312".
     */
    private String transKey(int year, int month, int day) {
        return year + "" + ((month < 10) ? "0" + month : month) + "" + ((day < 10) ? "0" + day : day);
    }

    public void onClickJoin(MeetingViewModel viewModel, int position) {
        LogUtil.d(TAG, "onClickItem position:" + position);
        LogUtil.d("KMarkTag", "join_meeting_schedule:start");
        // The timing mark is recorded before the checks below, so it is logged even when the click
        // is then ignored.
        MeetingLoadCostReport.mark("join_meeting_schedule:start");

        if (model == null || mListData == null || mListData.getValue() == null) {
            return;
        }
        // Positions at or beyond the current list size are ignored. The item goes to the
        // join-button live data of the given MeetingViewModel.
        if (position < mListData.getValue().size()) {
            HomePageListBean bean = mListData.getValue().get(position);
            viewModel.getClickListJoinBtLiveData().postValue(bean);
        }
    }

    public void onClickItem(MeetingViewModel viewModel, int position) {
        IntValueLogger.logIntValue(position, "onClickItem position:", TAG);

        if (model == null || mListData == null || mListData.getValue() == null) {
            return;
        }
        // Same position check as onClickJoin, but the item goes to the list-item click live data.
        if (position < mListData.getValue().size()) {
            HomePageListBean bean = mListData.getValue().get(position);
            viewModel.getClickListEventLiveData().postValue(bean);
        }
    }

    public void setActivity(Activity act) {
        mAct = act;
    }
}
