/*
 * Builds the home screen's list of today's meetings by combining today's calendar events with the
 * meetings that are currently running, then passes the merged list to a TodayDataEngine.
 * getTodayData requests events from local midnight to the next midnight and turns today's group
 * into HomePageListBean entries. Whether that request succeeds or fails, it then calls
 * getStaringMeeting. getStaringMeeting fetches the running meetings, marks matching entries as
 * processing, appends unmatched ones and sorts the list. When a callback is supplied, both paths
 * end in dataEngine.refresh; the callback itself only receives onFailed, and only when the
 * running-meeting request fails. The engine is created and initialized in the constructor and
 * released in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingScheduleList;
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean;
import cn.norvavio.yun.meetingsdk.net.bean.BaseBean;
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataCallBack;
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataEngine;
import cn.norvavio.yun.meetingsdk.ui.home.iinterface.ScheduleListCallback;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleTodayViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeMainScheduleTodayModel extends ModelBase<HomeMainScheduleTodayViewModel> implements ScheduleListCallback {
    private static final String GET_MEETING_COPY_INFO = "get_meeting_copy_info";
    /**
     * Request tag for the running-meeting query in getStaringMeeting.
     */
    private static final String GET_START_MEETING = "getStartMeeting";
    /**
     * Request tag for the schedule-list query; onDestroy cancels by this tag.
     */
    private static final String GET_TODAY_DATA_TAG = "getTodayData";
    /**
     * Log tag used by every LogUtil call and by the exception logger.
     */
    private static final String 类标签 = "HomeMainScheduleTodayModel";

    /**
     * Receives each final list through refresh and serves getCache; it is created once per model
     * and destroyed in onDestroy.
     */
    private TodayDataEngine dataEngine;

    /**
     * The engine is initialized here, so getTodayData and getCache can be called right after
     * construction.
     */
    public HomeMainScheduleTodayModel(HomeMainScheduleTodayViewModel viewModel, TodayDataCallBack callBack) {
        super(viewModel);
        dataEngine = new TodayDataEngine(callBack);
        dataEngine.init();
    }

    /**
     * Converts a running meeting that has no matching calendar entry into a list bean; a null
     * input yields a blank bean rather than null.
     */
    private HomePageListBean createBean(StartIngMeetingBean.StartIngMeeting mData) {
        HomePageListBean bean = new HomePageListBean();
        if (mData == null) {
            return bean;
        }

        bean.start = mData.start_time;
        bean.end = mData.end_time;
        bean.title = mData.meeting_theme;
        bean.taskId = mData.schedule_id;
        // Fixed event type 5 marks entries that come only from the running-meeting response.
        bean.eventType = 5;
        bean.teamId = mData.team_id;
        bean.toDayTime = mData.which_day_time;
        bean.isProcessing = true;
        bean.access_code = mData.access_code;
        bean.isCanEnterMeeting = mData.allow_enter_meeting;
        // With no creator, the nickname falls back to an empty string instead of staying null.
        bean.nike = mData.creator != null ? mData.creator.name : "";
        bean.roomId = mData.room_id;
        bean.provider = mData.provider;
        return bean;
    }

    /**
     * Maps one calendar event to a list bean. Optional parts such as external meeting info, rooms,
     * starting info and cross-day text are filled only when present, so absent parts keep the
     * bean's defaults.
     */
    private HomePageListBean createDataBean(MeetingScheduleList.EventSingleVOList item) {
        HomePageListBean bean = new HomePageListBean();
        if (item == null) {
            return bean;
        }

        bean.start = item.orgStartTime;
        bean.end = item.orgEndTime;
        bean.title = item.summary;
        // Prefers the creator's nickname and falls back to the event's own nickName when the
        // creator is missing or the creator's nickname is empty.
        if (item.creator != null && !TextUtils.isEmpty(item.creator.nickName)) {
            bean.nike = item.creator.nickName;
        } else {
            bean.nike = item.nickName;
        }
        bean.taskId = item.taskId;
        bean.eventType = item.eventType;
        bean.isCanBookingMeeting = item.allowBookingMeeting;
        bean.isCanEnterMeeting = item.allowEnterMeeting;
        bean.repeat = item.repeat;
        bean.desc = item.description;
        if (item.externalMeetingInfo != null) {
            bean.isExternalMeeting = item.externalMeetingInfo.isExternalMeeting;
            bean.externalMeetingUrl = item.externalMeetingInfo.meetingUrl;
            bean.externalMeetingProvider = item.externalMeetingInfo.provider;
        }

        // Only the first meeting room's name is shown.
        if (item.meetingRooms != null && !item.meetingRooms.isEmpty()) {
            bean.addressName = item.meetingRooms.get(0).name;
        }

        // A non-zero shared team id takes precedence over the event's own team id.
        if (item.sharedTeamId != 0) {
            bean.teamId = item.sharedTeamId;
        } else {
            bean.teamId = item.teamId;
        }

        bean.toDayTime = item.orgStartTime;

        // The room id is copied whenever starting info exists, even if the meeting is not flagged
        // as started.
        if (item.startingMeetingInfo != null) {
            bean.roomId = item.startingMeetingInfo.roomId;
        }

        // The processing state and the join codes need both the started flag and the starting
        // info.
        if (item.isMeetingStarted && item.startingMeetingInfo != null) {
            bean.isProcessing = true;
            bean.access_code = item.startingMeetingInfo.accessCode;
            bean.link_id = item.startingMeetingInfo.linkId;
        }

        // For events that span days, timeWarp replaces the normal time range. A start today gives
        // "<time> <start text>", an end today gives "<time> <over text>", and otherwise a date
        // range is used.
        if (item.crossDay) {
            long startTime = item.orgStartTime;
            long endTime = item.orgEndTime;
            if (TimeUtils.isToday(startTime)) {
                bean.timeWarp = TextBuilderUtil.concat(getHourTime(startTime), " ").append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_start, new Object[]{""})).toString();
            } else if (TimeUtils.isToday(endTime)) {
                bean.timeWarp = TextBuilderUtil.concat(getHourTime(endTime), " ").append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_over, new Object[]{""})).toString();
            } else {
                // Example: an event from the 3rd to the 5th of a month, viewed on the 4th, shows
                // as its two medium month-day strings joined by " - ".
                bean.timeWarp = getMonthDay(startTime) + " - " + getMonthDay(endTime);
            }
        }
        return bean;
    }

    /**
     * Linear search that returns the first bean whose taskId equals the schedule id, or null for
     * an empty list or no match.
     */
    private HomePageListBean findDataByScheduleId(List<HomePageListBean> mDataList, long scheduleId) {
        if (mDataList == null || mDataList.size() == 0) {
            return null;
        }
        for (HomePageListBean meetingListBeen : mDataList) {
            if (meetingListBeen.taskId == scheduleId) {
                return meetingListBeen;
            }
        }
        return null;
    }

    /**
     * Any formatting exception yields an empty string, so the cross-day label degrades to just the
     * suffix text.
     */
    private String getHourTime(long time) {
        try {
            return MeetingCldrDateTimeUtil.format(time, MeetingDateSkeleton.SHORT_TIME);
        } catch (Exception e) {
            return "";
        }
    }

    private String getMonthDay(long time) {
        try {
            return MeetingCldrDateTimeUtil.format(time, MeetingDateSkeleton.MEDIUM_MONTH_DAY);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 正在开始的会议列表
     */
    private void getStaringMeeting(List<HomePageListBean> mDataList, HttpCallback<List<HomePageListBean>> callback) {

        // Fetches the meetings running now. Every branch hands a list to the data engine: either
        // the merged and sorted list or the sorted input list.
        MeetingCommonHttpManager.getInstance().get("/api/v3/meetings/starting", null, null, new HttpCallback() {

            @Override
            public void onFailed(int code, int subCode, String message) {
                super.onFailed(code, subCode, message);
                LogUtil.d(类标签, "getStaringMeeting onError");
                // The caller is told about the failure first, and the schedule entries already
                // loaded are still sorted and shown.
                onFailCallBack(code, subCode, message, callback);
                dataListFailedCallBack(code, mDataList, callback);
            }

            @Override
            public void onSucceedSource(int code, @NonNull HttpResponse response) {
                super.onSucceedSource(code, response);
                try {
                    String content = response.getContent();
                    // With no callback, this returns before refreshing the engine, so the merged
                    // list is not delivered.
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        //数据为空
                        dataListFailedCallBack(code, mDataList, callback);
                        return;
                    }

                    Gson gson = new Gson();
                    // The response is parsed through StartIngMeetingBean, and its data is read as
                    // the list of running meetings; a missing or unsuccessful result falls back to
                    // the input list.
                    BaseBean<List<StartIngMeetingBean.StartIngMeeting>> data = gson.fromJson(content, StartIngMeetingBean.class);
                    if (data == null || !data.isSuccess()) {
                        dataListFailedCallBack(code, mDataList, callback);
                        return;
                    }

                    // Merges and sorts, then refreshes the engine with the result.
                    List<HomePageListBean> mMergeListBeans = transData(mDataList, data.getData());
                    dataListSuccessCallBack(code, mMergeListBeans, callback);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("getStaringMeeting exception"), 类标签);
                    //解析出错
                    dataListFailedCallBack(code, mDataList, callback);
                }
            }
        }, GET_START_MEETING);
    }

    /**
     * Whole days between two millisecond timestamps, truncated. Example: 129600000 ms (1.5 days)
     * gives "1".
     */
    private String getTimeDur(long startTime, long endTime) {
        return "" + (endTime - startTime) / 1000L / 60L / 60L / 24L;
    }

    /**
     * Produces a new sorted list from the schedule beans plus the running meetings; the beans
     * themselves are shared with the input list.
     */
    private List<HomePageListBean> transData(List<HomePageListBean> mDataList, List<StartIngMeetingBean.StartIngMeeting> mStartList) {
        ArrayList<HomePageListBean> mBeanList = new ArrayList<>();

        List<HomePageListBean> mMeetingBeanList = transMeetingDataList(mDataList, mStartList);
        if (mMeetingBeanList != null) {
            mBeanList.addAll(mMeetingBeanList);
        }

        // Processing entries come first, then ascending start time; null elements compare as
        // equal. Example: A(processing, start 900) sorts before B(not processing, start 100).
        Collections.sort(mBeanList, (data1, data2) -> {
            if (data1 == null || data2 == null) {
                return 0;
            }
            if (data1.isProcessing && !data2.isProcessing) {
                return -1;
            } else if (!data1.isProcessing && data2.isProcessing) {
                return 1;
            }

            if (data1.start < data2.start) {
                return -1;
            } else {
                return data1.start > data2.start ? 1 : 0;
            }
        });
        return mBeanList;
    }

    /**
     * Copies the schedule beans into a new list. A matching bean is updated in place, so the
     * caller's bean objects change as well.
     */
    private List<HomePageListBean> transMeetingDataList(List<HomePageListBean> mDataList, List<StartIngMeetingBean.StartIngMeeting> mStartList) {
        ArrayList<HomePageListBean> mMeetingDataList = new ArrayList<>();

        if (mDataList != null && mDataList.size() > 0) {
            mMeetingDataList.addAll(mDataList);
        }

        // With no running meetings, the copy is returned unchanged.
        if (mStartList == null || mStartList.size() <= 0) {
            return mMeetingDataList;
        }

        // 找出需要添加进列表的会议数据
        ArrayList<StartIngMeetingBean.StartIngMeeting> mTmpMeetingList = new ArrayList<>();
        // Each running meeting's times are rewritten in place on the parsed response objects
        // before matching or bean creation uses them.
        for (StartIngMeetingBean.StartIngMeeting startIngDoc : mStartList) {
            //时间戳需要毫秒级的
            startIngDoc.start_time = startIngDoc.start_time * 1000;
            startIngDoc.end_time = startIngDoc.end_time * 1000;
            // Matching runs only against the schedule entries, because unmatched meetings are
            // appended after the loop; two unmatched meetings with the same schedule_id both
            // become entries.
            HomePageListBean dataBean = findDataByScheduleId(mMeetingDataList, startIngDoc.schedule_id);
            if (dataBean != null) {
                // 匹配上了，添加扩展信息
                dataBean.isCanEnterMeeting = startIngDoc.allow_enter_meeting;
                dataBean.isProcessing = true;
                dataBean.access_code = startIngDoc.access_code;
                // A non-positive room_id keeps the room id already taken from the calendar event.
                if (startIngDoc.room_id > 0) {
                    dataBean.roomId = startIngDoc.room_id;
                }
                dataBean.provider = startIngDoc.provider;
            } else {
                // 未匹配上，需要添加进列表
                mTmpMeetingList.add(startIngDoc);
            }
        }

        if (mTmpMeetingList.size() > 0) {
            for (StartIngMeetingBean.StartIngMeeting startIngDoc : mTmpMeetingList) {
                HomePageListBean meetingInfoBean = createBean(startIngDoc);
                if (meetingInfoBean != null) {
                    mMeetingDataList.add(meetingInfoBean);
                }
            }
        }
        return mMeetingDataList;
    }

    /**
     * Returns null for a null or empty input, which the merge step treats as an empty list. Each
     * source item becomes one bean, and a null item becomes a blank bean.
     */
    private List<HomePageListBean> transScheduleDataList(List<MeetingScheduleList.EventSingleVOList> mSchedulList) {
        if (mSchedulList == null || mSchedulList.size() == 0) return null;
        List<HomePageListBean> mScheduleDataList = new LinkedList<>();

        for (MeetingScheduleList.EventSingleVOList sDoc : mSchedulList) {
            HomePageListBean dataBean = createDataBean(sDoc);
            mScheduleDataList.add(dataBean);
        }

        return mScheduleDataList;
    }

    /**
     * Fallback delivery used when fetching or parsing the running meetings fails. A null list is
     * replaced by an empty one, and otherwise the given list is sorted in place with the same
     * order as transData.
     */
    @Override
    public void dataListFailedCallBack(int code, List<HomePageListBean> mListBeans, HttpCallback<List<HomePageListBean>> callBack) {
        LogUtil.d(类标签, "dataListFailedCallBack");
        // Without a callback, nothing is delivered to the engine.
        if (callBack == null) return;
        if (mListBeans == null) {
            onSuccessCallBack(0, new ArrayList<>(), callBack);
            return;
        }
        Collections.sort(mListBeans, (data1, data2) -> {
            if (data1 == null || data2 == null) {
                return 0;
            }
            if (data1.isProcessing && !data2.isProcessing) {
                return -1;
            } else if (!data1.isProcessing && data2.isProcessing) {
                return 1;
            }

            if (data1.start < data2.start) {
                return -1;
            } else {
                return data1.start > data2.start ? 1 : 0;
            }
        });
        // The code is replaced by 0 here; onSuccessCallBack does not use it.
        onSuccessCallBack(0, mListBeans, callBack);
    }

    /**
     * Forwards the merged list straight to the engine without sorting it again.
     */
    @Override
    public void dataListSuccessCallBack(int code, List<HomePageListBean> mListBeans, HttpCallback<List<HomePageListBean>> callBack) {
        LogUtil.d(类标签, "dataListFailedCallBack");
        onSuccessCallBack(code, mListBeans, callBack);
    }

    /**
     * Code and callback are ignored; the list goes only to the data engine.
     */
    private void onSuccessCallBack(int code, List<HomePageListBean> mListBeans, HttpCallback<List<HomePageListBean>> callBack) {
        LogUtil.d(类标签, "onSuccessCallBack");
        dataEngine.refresh(mListBeans);
    }

    /**
     * Reports failure to the caller's HttpCallback when one is given; the engine is updated
     * separately.
     */
    private void onFailCallBack(int code, int subCode, String msg, HttpCallback<List<HomePageListBean>> callBack) {
        LogUtil.d(类标签, "onFailCallBack");
        if (callBack != null) {
            callBack.onFailed(code, subCode, msg);
        }
    }

    /**
     * Entry point for a refresh: schedule request first, then the running-meeting request. Every
     * failure or empty result in the first step still continues with an empty list, so running
     * meetings are shown even when the calendar fails.
     */
    public void getTodayData(HttpCallback<List<HomePageListBean>> callBack) {
        Calendar calendar_start = Calendar.getInstance();
        calendar_start.set(Calendar.HOUR_OF_DAY, 0);//某天0点
        calendar_start.set(Calendar.MINUTE, 0);
        calendar_start.set(Calendar.SECOND, 0);
        calendar_start.set(Calendar.MILLISECOND, 0);
        String stime = calendar_start.getTimeInMillis() + "";
        Calendar calendar_end = Calendar.getInstance();
        // Calendar is lenient here, so hour 24 rolls over to 00:00 of the next day. Example: on a
        // day without a clock change, etime equals stime plus 86400000.
        calendar_end.set(Calendar.HOUR_OF_DAY, 24);//某天24点
        calendar_end.set(Calendar.MINUTE, 0);
        calendar_end.set(Calendar.SECOND, 0);
        calendar_end.set(Calendar.MILLISECOND, 0);

        String etime = calendar_end.getTimeInMillis() + "";

        // Both bounds are sent as millisecond strings, covering exactly the current local day.
        String mApi = "/api/v3/rili/schedulelist?startQueryTime=" + stime + "&endQueryTime=" + etime
                + "&isNeedWpsUser=true&needHost=true";
        LogUtil.d(类标签, "getTodayData [api] : " + mApi + "   [start] : " + stime + "   [end] : " + etime);
        MeetingCommonHttpManager.getInstance().get(mApi, null, null, new HttpCallback() {

            @Override
            public void onFailed(int code, int subCode, String message) {
                super.onFailed(code, subCode, message);
                getStaringMeeting(new ArrayList<>(), callBack);
            }

            @Override
            public void onSucceedSource(int code, @NonNull HttpResponse response) {
                super.onSucceedSource(code, response);
                try {
                    String content = response.getContent();
                    if (TextUtils.isEmpty(content)) {
                        //数据为空
                        getStaringMeeting(new ArrayList<>(), callBack);
                        return;
                    }
                    // A business error in the body is handled like an empty response.
                    if (MeetingCommonHttpManager.hasBusinessError(content)) {
                        //业务出错
                        getStaringMeeting(new ArrayList<>(), callBack);
                        return;
                    }

                    Gson gson = new Gson();
                    CommonResult<MeetingScheduleList> data = gson.fromJson(content, MeetingScheduleList.class);
                    List<MeetingScheduleList.EventSingleVOList> dateList = null;
                    if (data != null && data.getData() != null) {
                        Map<String, MeetingScheduleList.MeetingScheduleItem> scheduleListMap = data.getData().eventGroupList;
                        if (scheduleListMap != null) {
                            // Only the group whose key matches the current date's formatted key is
                            // used; the other days in eventGroupList are ignored.
                            String scheduleKey = cn.norvavio.yun.meetingbase.util.TimeUtils.formatScheduleGroupDateKey(System.currentTimeMillis());
                            MeetingScheduleList.MeetingScheduleItem meetingScheduleItem = scheduleListMap.get(scheduleKey);
                            if (meetingScheduleItem != null) {
                                dateList = meetingScheduleItem.eventSingleVOList;
                                // Stamps the current user id on today's group after its event list
                                // has been taken.
                                meetingScheduleItem.userID = MeetingSDKApp.getInstance().getWpsUserId();
                            }
                            Map<String, MeetingScheduleList.MeetingScheduleItem> oldScheduleMap = new HashMap<>();
                            oldScheduleMap.put(scheduleKey, meetingScheduleItem);
                        }
                    }

                    // A missing group leaves dateList null, so the conversion returns null and the
                    // merge starts from an empty list.
                    List<HomePageListBean> mScheduleBeanList = transScheduleDataList(dateList);
                    getStaringMeeting(mScheduleBeanList, callBack);
                } catch (Exception e) {
                    //解析出错
                    getStaringMeeting(new ArrayList<>(), callBack);
                }
            }
        }, GET_TODAY_DATA_TAG, true);
    }

    /**
     * Cancels the pending schedule request by its tag and releases the engine. The running-meeting
     * request is tagged separately and is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MeetingCommonHttpManager.getInstance().cancelTag(GET_TODAY_DATA_TAG);
        if (dataEngine != null) {
            dataEngine.destroy();
        }
    }

    /**
     * Delegates to the engine; it relies on the engine created in the constructor and must not be
     * called after onDestroy.
     */
    public void getCache() {
        dataEngine.getCache();
    }
}
