/*
 * Measures how long joining a meeting takes and uploads the timings as analytics events through
 * DataCollectionUtils. One shared instance holds millisecond timestamps that callers set in order:
 * start first, then joinAPIFinished, joinWSFinished and joinRTCFinished as each stage ends.
 * joinChannelFinish reports the interval since joinRTCFinished, and joinMeetingFinish reports the
 * whole join and then resets all timestamps. The event name comes from the URL type that
 * MeetingProcessStrategy derives from the URL given to start, and nothing is uploaded when that
 * type is not positive.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.util.Log;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingProcessStrategy;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;

/**
 * description: 进入会中时间统计
 */
public class JoinMeetingCostTimeHelper {

    /**
     * 加入会议开始时间
     */
    private long joinMeetingStartTime = 0;
    /**
     * 加入会议API完成时间
     */
    private long joinAPIFinishTime = 0;
    /**
     * Websocket建立完成时间
     */
    private long joinWSFinishTime = 0;
    /**
     * 加入音视频完成时间
     */
    private long joinRTCFinishTime = 0;


    /**
     * Kept across release, so it stays set to the last URL passed to start until start runs again.
     */
    private String meetingUrl = "";
    private String joinType = "";

    private static final String TAG = "JoinMeetingCostTime";

    private JoinMeetingCostTimeHelper() {
    }


    /**
     * Created lazily through the holder class, which the JVM initialises once on first use, so
     * every caller shares these timestamps.
     */
    public static JoinMeetingCostTimeHelper getInstance() {
        return JoinMeetingCostTimeHelperHolder.getInstance20();
    }

    public static class JoinMeetingCostTimeHelperHolder {
        private final static JoinMeetingCostTimeHelper instance = new JoinMeetingCostTimeHelper();

        private JoinMeetingCostTimeHelperHolder() {
        }

        static JoinMeetingCostTimeHelper getInstance20() {
            return instance;
        }
    }

    /**
     * 获取加入频道事件名称
     *
     * @param type 会议类型
     * @return 事件名称
     */
    private String getJoinChannelEventName(int type) {
        // Types 1 and 4 map to the create event, and types 2 and 3 to the join event. Any other
        // type yields an empty name.
        String eventName = "";
        switch (type) {
            case 1:
            case 4:
                eventName = "create_meeting_agora";
                break;
            case 2:
            case 3:
                eventName = "join_meeting_agora";
            default:
                break;
        }
        return eventName;
    }

    /**
     * 获取加入会议事件名称
     *
     * @param type 会议类型
     * @return 事件名称
     */
    private String getJoinMeetingEventName(int type) {
        String eventName = "";
        switch (type) {
            case 1:
            case 4:
                eventName = "create_meeting_cost";
                break;
            case 2:
            case 3:
                eventName = "join_meeting_cost";
            default:
                break;
        }
        return eventName;
    }

    /**
     * 调用接入会议API完成
     */
    public void joinAPIFinished() {
        Log.d(TAG, "JoinMeetingCostTime joinAPIFinished");
        joinAPIFinishTime = System.currentTimeMillis();
    }


    /**
     * 加入频道流程完成
     */
    public void joinChannelFinish() {
        // A zero timestamp means joinRTCFinished has not run since the last reset, so there is no
        // interval to report. This method must therefore be called before joinMeetingFinish or
        // release, both of which zero the timestamp.
        if (joinRTCFinishTime == 0) {
            Log.d(TAG, "joinChannelFinish startTime == 0");
            return;
        }

        // Gives the elapsed time since the RTC stage finished; for example, joinRTCFinished at
        // 10000 and this call at 10450 gives a cost of 450.
        long cost = System.currentTimeMillis() - joinRTCFinishTime;
        HashMap<String, Object> params = new HashMap<>();
        params.put("cost", cost);

        int joinType = MeetingProcessStrategy.getMeetingURLType(meetingUrl);
        String eventName = getJoinChannelEventName(joinType);

        if (joinType > 0) {
            Log.d(TAG, "eventName:" + eventName + "，cost:" + cost);
            DataCollectionUtils.onEvent(eventName, params);
        } else {
            LogUtil.e(TAG, "type:" + joinType + "，not legal url,don't upload cost time data");
        }
        // Cleared after reporting, so a second call without a new joinRTCFinished reports nothing.
        joinRTCFinishTime = 0;
    }

    /**
     * 加入会议流程完成
     */
    public void joinMeetingFinish(boolean status, int reason) {
        // Without a start there is nothing to measure. The stage timestamps are still reset, so
        // stale stage times are not carried into the next join.
        if (joinMeetingStartTime == 0) {
            LogUtil.d(TAG, "joinMeetingFinish startTime == 0");
            release();
            return;
        }

        // On success the RTC end time is stamped now, so cost runs from start to this call: a
        // start at 1000 and a finish at 3500 give a cost of 2500. On failure cost is 0, but the
        // recorded stage times are still sent, each 0 if its stage never finished.
        if (status) {
            joinRTCFinished();
        }

        long startTime = joinMeetingStartTime;
        long joinEndTime = joinAPIFinishTime;
        long wsEndTime = joinWSFinishTime;
        long rtcEndTime = joinRTCFinishTime;
        long cost = status ? (rtcEndTime - startTime) : 0;
        // Clamped so that a wall-clock change between start and finish cannot report a negative
        // duration.
        if (cost < 0) {
            cost = 0;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("success", status ? 1 : 0);
        params.put("cost", cost);
        params.put("start_time", startTime);
        params.put("join_end_time", joinEndTime);
        params.put("ws_end_time", wsEndTime);
        params.put("rtc_end_time", rtcEndTime);
        params.put("reason", reason);
        params.put("view", 0);

        // params is replaced by the map that getRtcCommonData returns, so join_type is put into
        // that map.
        params = RtcDwEventHelper.getInstance().getRtcCommonData(params);

        int joinType = MeetingProcessStrategy.getMeetingURLType(meetingUrl);
        params.put("join_type", joinType);

        String eventName = getJoinMeetingEventName(joinType);
        if (joinType > 0) {
            Log.d(TAG, "eventName:" + eventName + "，cost:" + cost);
            DataCollectionUtils.onEvent(eventName, params);
        } else {
            LogUtil.e(TAG, "type:" + joinType + "，not legal url,don't upload cost time data");
        }

        // Resets the timestamps after every report, whether or not it was uploaded.
        release();
    }


    public void joinRTCFinished() {
        Log.d(TAG, "JoinMeetingCostTime joinAgoraFinished");
        joinRTCFinishTime = System.currentTimeMillis();
    }

    public void joinWSFinished() {
        Log.d(TAG, "JoinMeetingCostTime joinWSFinished");
        joinWSFinishTime = System.currentTimeMillis();
    }

    public void release() {
        Log.d(TAG, "JoinMeetingCostTime reset");
        joinMeetingStartTime = 0;
        joinAPIFinishTime = 0;
        joinWSFinishTime = 0;
        joinRTCFinishTime = 0;
    }

    /**
     * Begins a measurement. Calling it again overwrites the start time, so only the latest start
     * is measured.
     */
    public void start(String meetingUrl) {
        Log.d(TAG, "JoinMeetingCostTime start");
        this.meetingUrl = meetingUrl;
        joinMeetingStartTime = System.currentTimeMillis();
    }
}
