/*
 * Milestone timings work in two steps. The caller stamps static start markers through the three
 * start methods. The overridden engine callbacks then turn the matching marker into a duration
 * event before passing the callback on to the parent handler. The static report helpers also work
 * without an instance; an instance only adds the SDK type and version given to its setters.
 */
package cn.norvavio.yun.meetingsdk.rtc;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;

/**
 * The engine event handler that also reports RTC milestones to data collection: engine creation,
 * channel join (time from joinRTCStart to the join callback) and the first published local audio
 * and video frame (time from localAudioStart / localVideoStart). Each start time is reported once
 * and then cleared.
 */
public class KSRtcEngineEventReportHandler extends KSRtcEngineEventHandler {
    /**
     * Static and volatile so a stamp written on one thread is seen where a callback reads it; 0
     * means no start is waiting.
     */
    private static volatile long sJoinStartTime;
    private static volatile long sLocalAudioStartTime;
    private static volatile long sLocalVideoStartTime;
    private KSRTCInitParams.SDKType mSdkType;
    private String mSdkVersion = "";

    public KSRtcEngineEventReportHandler(KSRTCCallBackAdapter handler) {
        super(handler);
    }

    public void setSdkType(KSRTCInitParams.SDKType sdkType) {
        mSdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    /**
     * A second call before the join is reported overwrites the first stamp.
     */
    public static void joinRTCStart() {
        sJoinStartTime = System.currentTimeMillis();
    }

    public static void localAudioStart() {
        sLocalAudioStartTime = System.currentTimeMillis();
    }

    public static void localVideoStart() {
        sLocalVideoStartTime = System.currentTimeMillis();
    }

    public static void reportCreateEngine(String sdkType, String appId, int elapsed, boolean success, String sdkVersion) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdk_type", sdkType);
        map.put("app_id", appId);
        report("rtc_create_engine", map, elapsed, success, sdkVersion);
    }

    /** A failed join is reported with the time since joinRTCStart as well; the start is cleared. */
    public static void reportJoinChannel(String channel, int uid, int elapsed, boolean success, String sdkVersion) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("uid", uid);
        // For example, a start at 10000 ms and a callback at 10450 ms gives 450. Once cleared, a
        // later report without a new start gives -1.
        map.put("duration", since(sJoinStartTime));
        sJoinStartTime = 0;
        report("rtc_join_channel", map, elapsed, success, sdkVersion);
    }

    /** -1 when no start was recorded. */
    private static long since(long start) {
        return start == 0 ? -1 : System.currentTimeMillis() - start;
    }

    /**
     * All three event paths end here: elapsed, success as 1 or 0 and the SDK version are added to
     * the caller's map before it is sent.
     */
    private static void report(String event, HashMap<String, Object> map, int elapsed, boolean success, String sdkVersion) {
        map.put("elapsed", elapsed);
        map.put("success", success ? 1 : 0);
        map.put("sdk_version", sdkVersion);
        DataCollectionUtils.onEvent(event, map);
    }

    private void reportLocalStart(String event, long duration, int elapsed) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        // String.valueOf turns an unset type into the text null instead of throwing.
        map.put("sdk_type", String.valueOf(mSdkType));
        report(event, map, elapsed, true, mSdkVersion);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        reportJoinChannel(channel, uid, elapsed, true, mSdkVersion);
        super.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onFirstLocalAudioFramePublished(int elapsed) {
        // Only the first audio frame after a start stamp is reported; later frames are skipped
        // until localAudioStart runs again.
        if (sLocalAudioStartTime != 0) {
            reportLocalStart("rtc_local_audio_start", since(sLocalAudioStartTime), elapsed);
            sLocalAudioStartTime = 0;
        }
        super.onFirstLocalAudioFramePublished(elapsed);
    }

    @Override
    public void onFirstLocalVideoFramePublished(KSRTCVideoSourceType type, int elapsed) {
        // Frames from other sources leave the stamp set for the primary camera; the parent handler
        // is called either way.
        if (sLocalVideoStartTime != 0 && type == KSRTCVideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY) {
            reportLocalStart("rtc_local_video_start", since(sLocalVideoStartTime), elapsed);
            sLocalVideoStartTime = 0;
        }
        super.onFirstLocalVideoFramePublished(type, elapsed);
    }
}
