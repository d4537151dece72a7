/*
 * Measures how long the meeting homepage load and three kinds of meeting join take, and reports
 * each duration as an analytics event. mark records a wall-clock start time for an event when it
 * sees a start node. On an end node it calls reportEvent, which removes that start time and any
 * extra parameters stored by setEventParam or setJoinParam. It then sends the cost, start time,
 * device details and those parameters through DataCollectionUtils. The two static concurrent maps,
 * keyed by event name, are the only shared state, and each entry stays until the matching end mark
 * removes it.
 */
package app.meeting.entry;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会议加载耗时
 */
public final class MeetingLoadCostReport {
    private static final String TAG = "MeetingLoadCostReport";

    public static final String EVENT_HOMEPAGE = "meeting_homepage_load";
    public static final String EVENT_JOIN_MEETING_UNSCHEDULE = "join_meeting_unschedule";
    public static final String EVENT_JOIN_MEETING_SCHEDULE = "join_meeting_schedule";
    public static final String EVENT_JOIN_MEETING_CHATCALL = "join_meeting_chatcall";

    /**
     * Start timestamp in milliseconds for each event name, written by mark on a start node and
     * taken out by reportEvent; a second start before the end overwrites the first.
     */
    public static final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Extra numeric attributes for each event name, collected before the end mark and merged into
     * the report.
     */
    public static final ConcurrentHashMap<String, Map<String, Object>> extraParams = new ConcurrentHashMap<>();

    /**
     * Node names accepted by mark; each start node is its event name followed by :start.
     */
    private static final String NODE_HOMEPAGE_START = "meeting_homepage_load:start";
    private static final String NODE_HOMEPAGE_END = "meeting_homepage_load:end";
    private static final String NODE_JOIN_MEETING_UNSCHEDULE_START = "join_meeting_unschedule:start";
    private static final String NODE_JOIN_MEETING_SCHEDULE_START = "join_meeting_schedule:start";
    private static final String NODE_JOIN_MEETING_CHATCALL_START = "join_meeting_chatcall:start";
    /**
     * A single end node closes all three join events.
     */
    private static final String NODE_JOIN_MEETING_END = "join_rtc_channel:end";

    /**
     * 会议加载埋点
     */
    public static void mark(@NonNull String node) {
        // Any failure, including one raised while reporting, is logged and swallowed, so callers
        // of mark never see an exception.
        try {
            long now = System.currentTimeMillis();
            // Node strings that match no case are ignored.
            switch (node) {
                case NODE_HOMEPAGE_START: {
                    startTimes.put(EVENT_HOMEPAGE, now);
                    break;
                }
                case NODE_HOMEPAGE_END: {
                    reportEvent(now, EVENT_HOMEPAGE);
                    break;
                }
                case NODE_JOIN_MEETING_UNSCHEDULE_START: {
                    startTimes.put(EVENT_JOIN_MEETING_UNSCHEDULE, now);
                    break;
                }
                case NODE_JOIN_MEETING_SCHEDULE_START: {
                    startTimes.put(EVENT_JOIN_MEETING_SCHEDULE, now);
                    break;
                }
                case NODE_JOIN_MEETING_CHATCALL_START: {
                    startTimes.put(EVENT_JOIN_MEETING_CHATCALL, now);
                    break;
                }
                case NODE_JOIN_MEETING_END: {
                    // All three join events are tried, and reportEvent skips those with no start
                    // time, so only join kinds that were started are sent. For example, a
                    // scheduled start at 1000 and this end at 1350 reports join_meeting_schedule
                    // with cost 350 and nothing else.
                    reportEvent(now, EVENT_JOIN_MEETING_UNSCHEDULE);
                    reportEvent(now, EVENT_JOIN_MEETING_SCHEDULE);
                    reportEvent(now, EVENT_JOIN_MEETING_CHATCALL);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onMark error, node=" + node, e);
        }
    }

    /**
     * 会议加载参数
     */
    public static void setJoinParam(@NonNull String key, @NonNull Number value) {
        // Attaches the same key and value to all three join events; parameters of the ones never
        // started are discarded at the join end node.
        try {
            setEventParam(EVENT_JOIN_MEETING_UNSCHEDULE, key, value);
            setEventParam(EVENT_JOIN_MEETING_SCHEDULE, key, value);
            setEventParam(EVENT_JOIN_MEETING_CHATCALL, key, value);
        } catch (Exception e) {
            LogUtil.e(TAG, "setJoinMeetingParam error, key=" + key, e);
        }
    }

    public static void setEventParam(@NonNull String event, @NonNull String key, @NonNull Number value) {
        try {
            Map<String, Object> params = extraParams.get(event);
            if (params == null) {
                params = new ConcurrentHashMap<>();
                // The per-event map is created lazily, and putIfAbsent makes two threads racing
                // here share one map instead of one replacing the other's.
                Map<String, Object> existing = extraParams.putIfAbsent(event, params);
                if (existing != null) {
                    params = existing;
                }
            }
            // A repeated key replaces its earlier value.
            params.put(key, value);
        } catch (Exception e) {
            LogUtil.e(TAG, "setEventParam error, eventName=" + event + ", key=" + key, e);
        }
    }

    /**
     * 上报事件并且移除缓存数据
     */
    public static void reportEvent(long now, @NonNull String event) {
        // Both entries are removed before any check, so an end mark always clears the event's
        // cached state, even when nothing is reported, such as parameters for an event that was
        // never started.
        Long start = startTimes.remove(event);
        Map<String, Object> params = extraParams.remove(event);
        if (start == null) {
            return;
        }

        long cost = now - start;
        // Non-positive durations are dropped; wall-clock timestamps can give them when start and
        // end fall in the same millisecond or the clock is set back.
        if (cost <= 0) {
            return;
        }

        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("cost", cost);
        attributes.put("start_time", start);
        attributes.put("success", 1);

        // Device details are read at report time, not at the start mark.
        attributes.put("cpu", DeviceUtil.getCpuIsa());
        attributes.put("memory", DeviceUtil.getTotalMemory());
        attributes.put("storage", DeviceUtil.getAllAvailableSize());
        attributes.put("screen_size", DeviceUtil.getScreenPhysicalSize());
        attributes.put("resolution", DeviceUtil.getDisplayMetrics());

        if (params != null) {
            // Extra parameters are merged last, so a key such as cost given through setEventParam
            // overrides the computed value.
            attributes.putAll(params);
        }

        DataCollectionUtils.onEvent(event, attributes);

        // Builds a one-line log of the event and every attribute; HashMap gives no fixed key
        // order.
        StringBuilder log = new StringBuilder();
        log.append("report event=").append(event);
        log.append(", cost=").append(cost).append("ms");
        log.append(", attributes={");
        boolean first = true;
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            if (!first) {
                log.append(", ");
            }
            log.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        log.append("}");
        LogUtil.i(TAG, log.toString());
    }
}
