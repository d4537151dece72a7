/*
 * Loads and caches calendar schedule data for a home screen. getMonthData asks the schedule-list
 * endpoint for a padded range around one month and stores the returned day groups in mCacheMapData
 * under a per-month key. getDataList and getDataListByCalendar then answer day lookups from that
 * cache only, so they return null until a month load has stored something. getDataListByDay
 * bypasses the cache: it fetches one day, turns the events into HomePageListBean rows and, when
 * the day is today, merges in running meetings from a second endpoint. Both paths then order rows
 * with processing items first and by start time.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingScheduleList;
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean;
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.iinterface.ScheduleListCallback;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleAllViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeMainScheduleAllModel extends ModelBase<HomeMainScheduleAllViewModel> implements ScheduleListCallback {

    /**
     * Request tags handed to MeetingCommonHttpManager with the running-meeting and month requests.
     */
    private static final String GET_START_MEETING = "getStartMeeting";
    private static final String GET_ALL_DATA_TAG = "GET_ALL_DATA_TAG";
    private static final String TAG = "HomeMainScheduleAllModel";

    /**
     * Outer key is the unpadded "year-month" string and inner keys are the zero-padded
     * "year-MM-dd" strings built by getDataKey. A month may map to null after a failed or empty
     * load. onDestroy sets the field to null and updateData recreates it.
     */
    private volatile Map<String ,LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem>> mCacheMapData = new HashMap<>();

    public HomeMainScheduleAllModel(HomeMainScheduleAllViewModel baseViewModel) {
        super(baseViewModel);
    }


    /**
     * Two-level cache lookup with no network access. For 2024, 3, 5 it reads month "2024-3" and
     * then day "2024-03-05". It returns null when the cache is gone, the month is missing, null or
     * empty, or the day has no item. A day only matches when the server's group keys use the same
     * padded form.
     */
    public List<MeetingScheduleList.EventSingleVOList> getDataList(int year, int month, int day) {
        if (mCacheMapData != null){
            if (mCacheMapData.containsKey(getDataKey(year, month))){
                LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem>  map = mCacheMapData.get(getDataKey(year, month));
                if (map != null && map.size() > 0){
                    if (map.containsKey(getDataKey(year, month, day))){
                        MeetingScheduleList.MeetingScheduleItem meetingScheduleItem = map.get(getDataKey(year, month, day));
                        if (meetingScheduleItem != null){
                            return meetingScheduleItem.eventSingleVOList;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * No padding, so 2024 and 3 give "2024-3", which is the outer cache key.
     */
    private String getDataKey(int year, int month){
        return year +"-"+month;
    }
    /**
     * Pads month and day to two digits, so 2024, 3, 5 gives "2024-03-05" and 2024, 12, 25 gives
     * "2024-12-25". This is the inner day key.
     */
    private String getDataKey(int year, int month,int day){
        return year +"-"+
                (month < 10 ? "0"+month : month)+"-"+
                (day < 10 ? "0"+day : day);
    }

    /**
     * 获取某月的数据
     *      查询范围从本月1号前7天开始，到月底后14天结束
     */
    public void getMonthData(int year, int month, boolean isForce,
                         HttpCallback<LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem>> callback) {
        // Expects a 1-based month; it is shifted to Calendar's 0-based MONTH below. The result
        // reaches the caller once, either from the cache right away or from the network response.
        LogUtil.d(TAG, "getMonthData() called with: year = [" + year + "], month = [" + month + "], isForce = [" + isForce + "]");

        // With no callback there is no request and no cache update.
        if (callback == null) {
            return;
        }

        // A forced load drops every cached month, not just the one requested.
        if (isForce) {
            if (mCacheMapData != null) {
                mCacheMapData.clear();
            }
        }

        // Only a month stored as a non-empty map counts as a hit. Months stored as null or empty,
        // for example after a failure, are fetched again.
        if (!isForce) {
            if (mCacheMapData != null) {
                if (mCacheMapData.containsKey(getDataKey(year, month))) {
                    LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> result = mCacheMapData.get(getDataKey(year, month));
                    if (result != null && result.size() > 0) {
                        callback.onSucceed(0, mCacheMapData.get(getDataKey(year, month)));
                        return;
                    }
                }
            }
        }


        // The range starts 7 days before the 1st at local midnight. For March 2024 that is 23 Feb
        // 00:00:00.000. Calendar.add crosses year boundaries, so January starts in the previous
        // December.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.YEAR, year);
        startTime.set(Calendar.MONTH, month - 1);
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        startTime.add(Calendar.DAY_OF_MONTH, -7);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        String startQueryTime = "" + startTime.getTimeInMillis();

        Calendar endTime = Calendar.getInstance();
        // Day 1 is set before year and month so that getActualMaximum is computed for the target
        // month. Today's day number (for example 31) could otherwise spill into the next month.
        endTime.set(Calendar.DAY_OF_MONTH, 1);
        endTime.set(Calendar.YEAR, year);
        endTime.set(Calendar.MONTH, month - 1);
        // The range ends on the last day plus 14 at 23:59:59.000. For March 2024 that is 31 + 14,
        // which gives 14 Apr 23:59:59.
        endTime.set(Calendar.DAY_OF_MONTH, endTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        endTime.add(Calendar.DAY_OF_MONTH, 14);
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        endTime.set(Calendar.MILLISECOND, 0);
        String endQueryTime = "" + endTime.getTimeInMillis();

        // Both bounds are epoch milliseconds. The month query sends notNeedMeetingInfo=true, while
        // the day query sends false.
        String api = "/api/v3/rili/schedulelist?" +
                "startQueryTime=" + startQueryTime + "&" +
                "endQueryTime=" + endQueryTime+"&"+
                "notNeedMeetingInfo=true";
        LogUtil.d(TAG, "getTodayData [api] : "+api+ " " +
                "  [start] : " + TimeUtils.transCalendarToString(startTime)+
                "   [end] : " + TimeUtils.transCalendarToString(endTime));

        MeetingCommonHttpManager.getInstance().get(api,null, null, new HttpCallback() {
            @Override
            public void onFailed(int responseCode, int errorCode, String errorMessage) {
                super.onFailed(responseCode, errorCode, errorMessage);
                LogUtil.d(TAG, "getTodayData onError");
                // A failure stores null for the month, so the next non-forced call fetches again.
                updateData(year, month, null);
                if (callback != null) {
                    callback.onFailed(responseCode, errorCode, errorMessage);
                }

            }

            @Override
            public void onSucceedSource(int responseCode, @NonNull HttpResponse response) {
                super.onSucceedSource(responseCode, response);
                try {
                    String responseContent = response.getContent();
                    LogUtil.d(TAG, "getTodayData onSuccess response : ");

                    // An empty body clears the month to null and passes the raw response on
                    // through onSucceedSource rather than onSucceed.
                    if (TextUtils.isEmpty(responseContent)) {
                        updateData(year, month, null);
                        callback.onSucceedSource(responseCode,response);
                        return;
                    }

                    // A business error in the body is reported as a failure with errorCode -1 and
                    // an empty message.
                    if (MeetingCommonHttpManager.hasBusinessError(responseContent)) {
                        updateData(year, month, null);
                        callback.onFailed(responseCode, -1, "");
                        return;
                    }

                    Gson gson = new Gson();
                    CommonResult<MeetingScheduleList> scheduleListBean = gson.fromJson(responseContent, MeetingScheduleList.class);
                    LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> eventGroupList = null;

                    if (scheduleListBean != null) {
                        if (scheduleListBean.getData() != null) {
                            if (scheduleListBean.getData().eventGroupList != null) {
                                eventGroupList = scheduleListBean.getData().eventGroupList;

                                if (eventGroupList != null && eventGroupList.size() > 0) {
                                    for (String key : eventGroupList.keySet()) {
                                        if (eventGroupList.get(key) == null) {
                                            continue;
                                        }
                                        if (eventGroupList.get(key).eventSingleVOList == null) {
                                            continue;
                                        }
                                        // Each day's events are sorted in place by ascending
                                        // orgStartTime. A null element compares equal to anything.
                                        Collections.sort(eventGroupList.get(key).eventSingleVOList, (o1, o2) -> {
                                            if (o1 == null || o2 == null) {
                                                return 0;
                                            } else {
                                                return Long.compare(o1.orgStartTime, o2.orgStartTime);
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }

                    //更新数据
                    updateData(year, month, eventGroupList);

                    // eventGroupList may be null here, and null was also stored in the cache for
                    // this month.
                    callback.onSucceed(responseCode, eventGroupList);
                } catch (Exception e) {
                    // An exception before updateData leaves any previous cache entry for the month
                    // untouched.
                    callback.onFailed(responseCode, -1, e.getMessage());
                }
            }
        }, GET_ALL_DATA_TAG);
    }

    /**
     * Recreates the cache if onDestroy nulled it, so a response arriving after destroy fills a
     * fresh map. Each call replaces any earlier value for the same month.
     */
    private void updateData(int year, int month, LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> data) {
        if (mCacheMapData == null) {
            mCacheMapData = new LinkedHashMap<>();
        }
        mCacheMapData.put(getDataKey(year, month), data);

    }


    /**
     * Reconciles the cached day with the caller's isEmpty flag and returns true only when the
     * cache was changed. If cached events exist and isEmpty is false, the day entry is removed. If
     * there are no cached events and isEmpty is true, an empty placeholder item is stored for the
     * day. The other two combinations return false.
     */
    public boolean updateCacheTagIfNeed(int year, int month, int day, boolean isEmpty) {
        if (mCacheMapData == null){
            return false;
        }
        List<MeetingScheduleList.EventSingleVOList> eventSingleVOList = getDataList(year, month, day);
        if (eventSingleVOList != null && eventSingleVOList.size() > 0) {
            if (isEmpty) {
                return false;
            }
            if (mCacheMapData != null){
                if (mCacheMapData.containsKey(getDataKey(year, month))){
                    LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> result = mCacheMapData.get(getDataKey(year, month));
                    // result is non-null here because getDataList just found events through this
                    // same month map.
                    result.remove(getDataKey(year, month, day));
                    return true;
                }
            }

            return false;
        } else {
            if (!isEmpty) {
                return false;
            }
            if (mCacheMapData == null) {
                mCacheMapData = new HashMap<>();
            }
            // Creates the month map when it is absent or stored as null. Otherwise the placeholder
            // overwrites whatever item the day held.
            if (!mCacheMapData.containsKey(getDataKey(year, month)) ||
                    mCacheMapData.get(getDataKey(year, month)) == null) {
                LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> result = new LinkedHashMap<>();
                result.put(getDataKey(year, month, day), new MeetingScheduleList.MeetingScheduleItem());
                mCacheMapData.put(getDataKey(year, month), result);
            }else {
                LinkedHashMap<String, MeetingScheduleList.MeetingScheduleItem> result = mCacheMapData.get(getDataKey(year, month));
                result.put(getDataKey(year, month, day), new MeetingScheduleList.MeetingScheduleItem());
            }
        }

        return true;
    }

    /**
     * Passes the picked date's year, month and day straight to getDataList. The selected
     * calendar's month must therefore follow the same 1-based numbering that getMonthData used
     * when caching.
     */
    public List<MeetingScheduleList.EventSingleVOList> getDataListByCalendar(com.haibin.calendarview.Calendar selectedCalendar) {
        if (selectedCalendar == null){
            return null;
        }
        if (mCacheMapData == null || mCacheMapData.size() == 0){
            return  null;
        }
        int year = selectedCalendar.getYear();
        int month = selectedCalendar.getMonth();
        int day = selectedCalendar.getDay();
        LogUtil.d(TAG, "getDataListByCalendar year: "+year+"" +
                "   month:"+month+"" +
                "    day:"+day);

        return getDataList(year, month, day);
    }


    /**
     * Nulling the cache makes the lookup methods return null or false until updateData recreates
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCacheMapData != null){
            mCacheMapData.clear();
            mCacheMapData = null;
        }
    }

    /**
     * Uncached single-day fetch from 00:00:00.000 to 23:59:59.000 local time. callback may be
     * null; each handler checks it before use.
     */
    public void getDataListByDay(int year, int month, int day, HttpCallback<List<HomePageListBean>> callback) {
        LogUtil.d(TAG, "getDataListByDay() called with: year = [" + year + "], month = [" + month + "], day = [" + day + "], callback = [" + callback + "]");
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.YEAR, year);
        startTime.set(Calendar.MONTH, month - 1);
        startTime.set(Calendar.DAY_OF_MONTH, day);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        long dayStartTime = startTime.getTimeInMillis();
        String startQueryTime = "" + dayStartTime;

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, year);
        endTime.set(Calendar.MONTH, month - 1);
        endTime.set(Calendar.DAY_OF_MONTH, day);
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        endTime.set(Calendar.MILLISECOND, 0);
        String endQueryTime = "" + endTime.getTimeInMillis();

        // Decides later whether running meetings are merged in before the rows are delivered.
        boolean isToday = TimeUtils.isToday(dayStartTime);

        String api = "/api/v3/rili/schedulelist?" +
                "startQueryTime=" + startQueryTime + "&" +
                "endQueryTime=" + endQueryTime+"&"+
                "notNeedMeetingInfo=false";
        LogUtil.d(TAG, "getTodayData [api] : "+api+ " " +
                "  [start] : " + TimeUtils.transCalendarToString(startTime)+
                "   [end] : " + TimeUtils.transCalendarToString(endTime));

        MeetingCommonHttpManager.getInstance().get(api,null, null, new HttpCallback() {
            @Override
            public void onFailed(int responseCode, int errorCode, String errorMessage) {
                super.onFailed(responseCode, errorCode, errorMessage);
                LogUtil.d(TAG, "getDataListByDay onError");
                if (callback == null){
                    return;
                }
                callback.onFailed(responseCode, errorCode, errorMessage);
            }

            @Override
            public void onSucceedSource(int responseCode, @NonNull HttpResponse response) {
                super.onSucceedSource(responseCode, response);
                try {
                    String responseContent = response.getContent();
                    LogUtil.d(TAG, "getDataListByDay onSuccess response : "+responseContent);
                    if (callback == null){
                        return;
                    }

                    if (TextUtils.isEmpty(responseContent)) {
                        //正常，且数据为空
                        callback.onSucceedSource(responseCode,response);
                        return;
                    }

                    if (MeetingCommonHttpManager.hasBusinessError(responseContent)) {
                        callback.onFailed(responseCode, -1, "");
                        return;
                    }

                    Gson gson = new Gson();
                    CommonResult<MeetingScheduleList> scheduleListBean = gson.fromJson(responseContent, MeetingScheduleList.class);
                    List<MeetingScheduleList.EventSingleVOList> eventGroupList = null;

                    if (scheduleListBean != null) {
                        if (scheduleListBean.getData() != null) {
                            if (scheduleListBean.getData().eventGroupList != null) {

                                // Picks only the requested day's group out of the response, using
                                // a date key computed from the day's start time.
                                String key = cn.norvavio.yun.meetingbase.util.TimeUtils.formatScheduleGroupDateKey(dayStartTime);
                                MeetingScheduleList.MeetingScheduleItem item = scheduleListBean.getData().eventGroupList.get(key);
                                if (item != null) {
                                    eventGroupList = item.eventSingleVOList;
                                }
                            }
                        }
                    }
                    // transScheduleDataList returns null when there are no events. A non-today day
                    // then delivers null, while today still goes through the running-meeting
                    // merge.
                    List<HomePageListBean> finalResult = transScheduleDataList(year, month,day,eventGroupList);
                    if (isToday){
                        getStaringMeeting(finalResult,callback);
                    }else {
                        if (finalResult != null) {
                            //排序
                            Collections.sort(finalResult, (o1, o2) -> {
                                if (o1 == null || o2 == null) {
                                    return 0;
                                } else if (o1.isProcessing && !o2.isProcessing) {
                                    return -1;
                                } else if (!o1.isProcessing && o2.isProcessing) {
                                    return 1;
                                } else if (o1.start < o2.start) {
                                    return -1;
                                } else {
                                    return o1.start > o2.start ? 1 : 0;
                                }
                            });
                        }
                        callback.onSucceed(responseCode, finalResult);
                    }
                } catch (Exception e) {
                    // Parsing or conversion errors become onFailed with errorCode -1 and the
                    // exception message.
                    if (callback != null){
                        callback.onFailed(responseCode,-1,e.getMessage());
                    }
                }
            }
        },"getDataListByDay");
    }

    /**
     * Either value of isThird leads to getStartingKMeeting.
     */
    public void getStaringMeeting(List<HomePageListBean> scheduleList, HttpCallback<List<HomePageListBean>> callback) {
        if (CommonApp.INSTANCE.isThird()) {
            getStartingKMeeting(scheduleList,callback);
        }else {
            getStartingKMeeting(scheduleList,callback);
        }
    }

    /**
     * Merges running meetings into scheduleList. A network error, an empty body, an unsuccessful
     * bean or an exception all fall back to dataListFailedCallBack. That fallback still reports
     * onSucceed with the schedule rows alone.
     */
    public void getStartingKMeeting(List<HomePageListBean> scheduleList, HttpCallback<List<HomePageListBean>> callback) {
        String api = "/api/v3/meetings/starting";

        LogUtil.d(TAG, "getStaringMeeting api = " + api);
        MeetingCommonHttpManager.getInstance().get(api,null, null, new HttpCallback() {
            @Override
            public void onFailed(int responseCode, int errorCode, String errorMessage) {
                super.onFailed(responseCode, errorCode, errorMessage);
                LogUtil.d(TAG, "getStaringMeeting onError");
                dataListFailedCallBack(responseCode,scheduleList,callback);
            }

            @Override
            public void onSucceedSource(int responseCode, @NonNull HttpResponse response) {
                super.onSucceedSource(responseCode, response);
                try {
                    String responseContent = response.getContent();
                    LogUtil.d(TAG, "getStaringMeeting response:" + responseContent);
                    // With no callback nothing is delivered, which is what lets
                    // dataListSuccessCallBack skip its own null check.
                    if (callback == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(responseContent)) {
                        dataListFailedCallBack(responseCode,scheduleList,callback);
                        return;
                    }

                    StartIngMeetingBean meetingStartingBean = new Gson().fromJson(responseContent, StartIngMeetingBean.class);
                    if (meetingStartingBean == null ||
                            !meetingStartingBean.isSuccess()) {
                        dataListFailedCallBack(responseCode,scheduleList,callback);
                        return;
                    }
                    // The merged list is a new list, but beans from scheduleList are shared with
                    // it and updated in place.
                    List<HomePageListBean> finalResult = transData(scheduleList,meetingStartingBean.getData());
                    dataListSuccessCallBack(responseCode,finalResult,callback);
                }catch (Exception e){
                    ExceptionLogger.logException(e, new StringBuilder("getStaringMeeting exception"), TAG);
                    dataListFailedCallBack(responseCode,scheduleList,callback);
                }
            }
        }, GET_START_MEETING);
    }

    /**
     * Wraps transMeetingDataList in a new list and sorts it with the same processing-first, then
     * start-time order used elsewhere.
     */
    private List<HomePageListBean> transData(List<HomePageListBean> scheduleList, List<StartIngMeetingBean.StartIngMeeting> meetingStartingList) {
        List<HomePageListBean> result = new ArrayList<>();
        List<HomePageListBean> meetingBean = transMeetingDataList(scheduleList, meetingStartingList);
        if (meetingBean != null) {
            result.addAll(meetingBean);
        }
        Collections.sort(result, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            } else if (o1.isProcessing && !o2.isProcessing) {
                return -1;
            } else if (!o1.isProcessing && o2.isProcessing) {
                return 1;
            } else if (o1.start < o2.start) {
                return -1;
            } else {
                return o1.start > o2.start ? 1 : 0;
            }
        });
        return result;
    }

    /**
     * Builds a row for a running meeting that matches no schedule row. It is always marked
     * processing, with eventType 5. A null input yields a blank bean rather than null.
     */
    private HomePageListBean createBean(StartIngMeetingBean.StartIngMeeting data) {
        HomePageListBean result = new HomePageListBean();
        if (data == null) {
            return result;
        }
        // start_time and end_time arrive here already multiplied by 1000 in transMeetingDataList.
        result.start = data.start_time;
        result.end = data.end_time;
        result.title = data.meeting_theme;
        result.taskId = data.schedule_id;
        result.eventType = 5;
        result.teamId = data.team_id;
        result.toDayTime = data.which_day_time;
        result.isProcessing = true;
        result.access_code = data.access_code;
        result.isCanEnterMeeting = data.allow_enter_meeting;
        return result;
    }


    /**
     * Copies the schedule references into a new list and then folds in each running meeting. A
     * match by schedule_id and taskId is updated in place and marked processing. Meetings without
     * a match are appended as new rows built by createBean.
     */
    private List<HomePageListBean> transMeetingDataList(List<HomePageListBean> scheduleList,
                                                        List<StartIngMeetingBean.StartIngMeeting> meetingStartingList) {
        List<HomePageListBean> result = new ArrayList<>();
        if (scheduleList != null && scheduleList.size() > 0) {
            result.addAll(scheduleList);
        }
        if (meetingStartingList != null && meetingStartingList.size() > 0) {
            List<StartIngMeetingBean.StartIngMeeting> notSchedule = new ArrayList<>();
            for (StartIngMeetingBean.StartIngMeeting data :
                    meetingStartingList) {
                // Multiplies the times by 1000, mutating the StartIngMeeting objects, so they
                // share the millisecond scale of schedule starts. Running the same objects through
                // twice would scale them again.
                data.start_time *= 1000;
                data.end_time *= 1000;
                // Only the first row with a matching taskId is updated. Running meetings that
                // share a schedule_id all update that same row.
                HomePageListBean dataIsExist = findDataByScheduleId(result, data.schedule_id);
                if (dataIsExist != null) {
                    dataIsExist.isCanEnterMeeting = data.allow_enter_meeting;
                    dataIsExist.isProcessing = true;
                    dataIsExist.access_code = data.access_code;
                } else {
                    notSchedule.add(data);
                }
            }

            if (notSchedule.size() > 0) {
                for (StartIngMeetingBean.StartIngMeeting data :
                        notSchedule) {
                    HomePageListBean dataBean = createBean(data);
                    if (dataBean == null) {
                        continue;
                    }
                    result.add(dataBean);
                }
            }
        }

        return result;
    }

    /**
     * Linear scan that returns the first bean whose taskId equals the given id, or null for an
     * empty or null list.
     */
    private HomePageListBean findDataByScheduleId(List<HomePageListBean> scheduleList, long orgId) {
        if (scheduleList == null || scheduleList.size() == 0) {
            return null;
        }
        for (HomePageListBean bean :
                scheduleList) {
            if (bean.taskId == orgId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added before comparing with the 1-based month argument.
     */
    private boolean isEqualDay(int year, int month, int day, Calendar data) {
        if (data == null) {
            return false;
        }

        int dataYear = data.get(Calendar.YEAR);
        int dataMonth = data.get(Calendar.MONTH) + 1;
        int dataDay = data.get(Calendar.DAY_OF_MONTH);

        if (dataYear == year && dataMonth == month && dataDay == day) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an empty list, for null or empty input. A null event becomes a blank bean
     * from createDataBean rather than being skipped.
     */
    private List<HomePageListBean> transScheduleDataList(int year, int month, int day, List<MeetingScheduleList.EventSingleVOList> eventSingleVOList) {
        if (eventSingleVOList == null || eventSingleVOList.size() == 0) {
            return null;
        }
        List<HomePageListBean> deviceNotules = new LinkedList<>();
        for (MeetingScheduleList.EventSingleVOList item :
                eventSingleVOList) {
            HomePageListBean dataBean = createDataBean(year, month, day,item);
            deviceNotules.add(dataBean);
        }
        return deviceNotules;
    }

    /**
     * A nonzero sharedTeamId takes priority over teamId. A row is marked processing only when the
     * meeting has started and its starting info is present, which also supplies access_code.
     */
    private HomePageListBean createDataBean(int year, int month, int day,MeetingScheduleList.EventSingleVOList itemBase) {
        HomePageListBean result = new HomePageListBean();
        if (itemBase == null) {
            return result;
        }
        result.start = itemBase.orgStartTime;
        result.end = itemBase.orgEndTime;
        result.title = itemBase.summary;
        result.nike = itemBase.nickName;
        result.taskId = itemBase.taskId;
        result.eventType = itemBase.eventType;
        result.isCanBookingMeeting = itemBase.allowBookingMeeting;
        result.isCanEnterMeeting = itemBase.allowEnterMeeting;
        if (itemBase.sharedTeamId != 0) {
            result.teamId = itemBase.sharedTeamId;
        } else {
            result.teamId = itemBase.teamId;
        }
        // toDayTime reuses the event start, whereas createBean takes it from the server's
        // which_day_time field.
        result.toDayTime = result.start;
        if (itemBase.isMeetingStarted && itemBase.startingMeetingInfo != null) {
            result.isProcessing = true;
            result.access_code = itemBase.startingMeetingInfo.accessCode;
        }
        result.timeWarp = getTimeWarp(itemBase,year, month, day);
        return result;
    }

    /**
     * Returns a label only for cross-day events. Viewing the start day gives the start-time format
     * with the start hour. Viewing the end day gives the end-time format with the end hour. Any
     * day in between gives both month-days joined by " - ". For an event from 3 Mar 22:00 to 5 Mar
     * 08:00, viewing 4 Mar gives the range. Events that are not cross-day and null items give "".
     */
    public String getTimeWarp(MeetingScheduleList.EventSingleVOList item, int year, int month, int day) {
        if (item == null){
            return "";
        }

        if (item.crossDay){
            long start = item.orgStartTime;
            long end = item.orgEndTime;

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(start);

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(end);

            // The start day is checked first, so an event that starts and ends on the requested
            // day gets the start label.
            if (isEqualDay(year,month, day, startCal)) {
                return String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_schedule_start_time),
                        getHourTime(start));
            } else if (isEqualDay(year,month, day, endCal)) {
                return String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_schedule_end_time),
                        getHourTime(end));
            } else {
                return getMonthDay(start) + " - " + getMonthDay(end);
            }
        }
        return "";
    }

    /**
     * Formats the time as a locale short time. Any formatting exception is swallowed and yields
     * "".
     */
    private String getHourTime(long timeMillis) {
        String result = "";
        try {
            result = MeetingCldrDateTimeUtil.format(timeMillis, MeetingDateSkeleton.SHORT_TIME);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Whole days, truncated by integer division, so a span of 36 hours gives "1".
     */
    private String getTimeDur(long startTime, long endTime) {
        return (endTime - startTime) / 1000 / 60 / 60 / 24 + "";
    }

    /**
     * Formats a locale medium month-day. Formatting exceptions yield "".
     */
    private String getMonthDay(long timeMillis) {
        String result = "";
        try {
            result = MeetingCldrDateTimeUtil.format(timeMillis, MeetingDateSkeleton.MEDIUM_MONTH_DAY);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Dereferences callback without a check; getStartingKMeeting returns early on a null callback
     * before reaching this.
     */
    @Override
    public void dataListSuccessCallBack(int responseCode, List<HomePageListBean> finalResult, HttpCallback<List<HomePageListBean>> callback) {
        LogUtil.d(TAG, "dataListSuccessCallBack()");
        callback.onSucceed(responseCode, finalResult);
    }

    /**
     * Despite its name, this still reports onSucceed with whatever rows exist. A null list becomes
     * a new empty list. A non-null list is sorted in place, so the caller's list object is
     * reordered.
     */
    @Override
    public void dataListFailedCallBack(int responseCode, List<HomePageListBean> finalResult, HttpCallback<List<HomePageListBean>> callback) {
        LogUtil.d(TAG, "dataListFailedCallBack()");
        if (callback == null){
            return;
        }
        //直接调用回调函数
        if (finalResult == null) {
            callback.onSucceed(responseCode, new ArrayList<>());
            return;
        }
        //排序
        Collections.sort(finalResult, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            } else if (o1.isProcessing && !o2.isProcessing) {
                return -1;
            } else if (!o1.isProcessing && o2.isProcessing) {
                return 1;
            } else if (o1.start < o2.start) {
                return -1;
            } else {
                return o1.start > o2.start ? 1 : 0;
            }
        });
        callback.onSucceed(responseCode, finalResult);
    }
}
