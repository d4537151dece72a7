/*
 * Gathers meeting state into string-keyed maps for data-collection events and times screen-share
 * attempts. A single shared instance is reached through getInstance, and setMeetingEngine should
 * be called first, because every meeting-data lookup is skipped while the engine is null.
 * startScreenShare stores a start time in a static field. screenShareEvent later reads that time,
 * reports success, duration and role flags through DataCollectionUtils.onEvent, and then clears
 * it, so a second report without a new start is dropped.
 */
package cn.norvavio.yun.meetingsdk.rtc;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;

public class RtcDwEventHelper {
    private static final String TAG = "RtcDwEventHelper";
    /**
     * Start of the pending screen-share attempt in epoch milliseconds, where 0 means none is
     * pending. It is static and volatile, so the value is shared by all callers and is visible
     * across threads.
     */
    private static volatile long rtcEventStartTime;
    private IMeetingEngine engine;

    /**
     * Clears the pending start time, so screenShareEvent returns without reporting until
     * startScreenShare runs again.
     */
    public void release() {
        rtcEventStartTime = 0;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, which the JVM
     * does once, under its own class-initialization lock.
     */
    public static class RtcEventDwHelperHolder {
        private static final RtcDwEventHelper instance = new RtcDwEventHelper();

        private RtcEventDwHelperHolder() {
        }

        static RtcDwEventHelper get() {
            return instance;
        }
    }

    public static RtcDwEventHelper getInstance() {
        return RtcEventDwHelperHolder.get();
    }

    private RtcDwEventHelper() {
    }

    public void setMeetingEngine(IMeetingEngine engine) {
        this.engine = engine;
    }

    /**
     * Fills the given map, or a new map if it is null, with share_type and any nonzero host and
     * speaker user ids, and returns that same map. share_type is 1 for a screen share and 2 for a
     * file share. It is 3 when neither is active but the current share file type equals 10, and 0
     * otherwise. Screen share takes priority if both flags are set.
     */
    public HashMap<String, Object> getRtcCommonData(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (engine != null && engine.getMeetingData() != null) {
            MeetingDataBase meetingData = engine.getMeetingData();
            int currentShareType = 0;
            if (meetingData.hasMeetingShareScreen()) {
                currentShareType = 1;
            } else if (meetingData.hasMeetingShareFile()) {
                currentShareType = 2;
            } else {
                if (meetingData.getCurrentShareFileType() == 10) {
                    currentShareType = 3;
                }
            }
            map.put("share_type", currentShareType);

            DataEngine dataEngine = DataEngine.INSTANCE;
            long hostWpsIUser = dataEngine.getDataHelper().getHostWpsUserId();
            long speakerWpsIUser = dataEngine.getDataHelper().getSpeakerWpsUserId();
            // A zero id is treated as absent, so the key is left out instead of being written as
            // 0.
            if (hostWpsIUser != 0L) {
                map.put("host_wps_user_id", hostWpsIUser);
            }
            if (speakerWpsIUser != 0L) {
                map.put("speaker_wps_user_id", speakerWpsIUser);
            }
        }
        return map;
    }

    /**
     * Adds current_member and, when possible, remote_wps_id on top of the common data. The caller
     * is expected to have put an Integer under remote_rtc_uid. If the lookup throws for any
     * reason, such as a non-Integer value or no matching user, the catch leaves remote_wps_id
     * unset.
     */
    public HashMap<String, Object> getRtcRemoteDate(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map = getRtcCommonData(map);
        if (engine != null && engine.getMeetingData() != null) {
            MeetingDataBase meetingData = engine.getMeetingData();
            if (meetingData != null) {
                map.put("current_member", meetingData.getCombineUserNums());
                try {
                    map.put("remote_wps_id", meetingData.getSourceUserWithAgoraUserID((Integer) (map.get("remote_rtc_uid"))).getWpsUserId());
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    //开启屏幕共享事件
    public void startScreenShare() {
        rtcEventStartTime = System.currentTimeMillis();
    }

    /**
     * Reports one function_screenshare_openscreen event and then calls release, so each
     * startScreenShare yields at most one report. For example, a start at 1000 and this call at
     * 3500 give duration 2500 and start_time 1000. Host and speaker flags stay 0 when no engine or
     * meeting data is set.
     */
    public void screenShareEvent(boolean success) {
        if (rtcEventStartTime == 0) return;
        boolean isHost = false;
        boolean isSpeaker = false;

        if (engine != null && engine.getMeetingData() != null) {
            isHost = engine.getMeetingData().isHost();
            isSpeaker = engine.getMeetingData().isSpeaker();
        }
        // Reads the volatile field once, so duration and start_time use the same value even if
        // another thread restarts or releases it in between.
        long startTime = rtcEventStartTime;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("success", success ? 1 : 0);
        hashMap.put("duration", duration);
        hashMap.put("is_speaker", isSpeaker ? 1 : 0);
        hashMap.put("is_host", isHost ? 1 : 0);
        hashMap.put("start_time", startTime);
        DataCollectionUtils.onEvent("function_screenshare_openscreen", hashMap);
        release();
    }

}
