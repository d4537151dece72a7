/*
 * Collects the local user's RTC cost data and sends it as one report event. Each callback in
 * mAdapter posts its work to a main-looper handler, so session and timer changes from RTC events
 * run on the main thread. The public onLocal* setters and onRelease call report() directly on the
 * caller's thread. Each report goes through report(), which rebuilds mEvent from the session map
 * and the stored flags and passes a parameter map to the registered callback. Joining the channel
 * starts a one-minute repeating timer, and leaving stops it.
 */
package cn.norvavio.yun.meeting.common.collection.subscribe_fee;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.bean.SubscribeFeesReportEvent;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.bean.SubscribeVideoSession;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;

/**
 * Reports what the local user costs in RTC fees: whether they are in the channel, have the mic,
 * camera or screen share open, and which remote videos they subscribe to (count, total
 * resolution and its tier, and the subscribed time since the last report). A report goes out on
 * every change and once a minute while in the channel.
 */
public class SubscribeFeesReportManager implements IMeetingRtcCtrlCallBack {
    private static final String TAG = "SubscribeFeesReport";
    public static final String EVENT_NAME = "meeting_subscribe_fees";
    /**
     * The interval of the periodic report, which is also the first delay after a join.
     */
    private static final long PERIOD_MS = 60_000L;
    /**
     * A new subscribe state equal to this adds a session for the uid; any other new state removes
     * it.
     */
    private static final int VIDEO_SUBSCRIBED = 3;

    /** Receives each report; returns whether it was taken. */
    public interface ReportCallback {
        boolean onReport(String appId, HashMap<String, Object> params);
    }

    private final SubscribeFeesReportEvent mEvent = new SubscribeFeesReportEvent();
    /**
     * The remote videos currently subscribed, keyed by remote uid. Their sizes feed
     * totalResolution, and their count becomes video_count.
     */
    private final Map<Integer, SubscribeVideoSession> mSessions = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ReportCallback mCallback;
    /**
     * Stays -1 until setScreenShareUid is called; sub_screen_share is 1 only when this uid has a
     * session.
     */
    private int mScreenShareUid = -1;
    /**
     * The start of the span that the next report may count as subscribed time. It is set at
     * construction and reset by every report.
     */
    private long mLastReportTime = System.currentTimeMillis();

    /**
     * Reports and then reposts itself, so it repeats each minute until removeCallbacks or
     * onRelease stops it.
     */
    private final Runnable mPeriodTask = new Runnable() {
        @Override
        public void run() {
            report(SubscribeFeesReportEvent.TRIGGER_PERIOD);
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };

    private final KSRTCCallBackAdapter mAdapter = new KSRTCCallBackAdapter() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mHandler.post(() -> {
                mEvent.setLocalJoinChannel(SubscribeFeesReportEvent.JOIN_CHANNEL);
                report(SubscribeFeesReportEvent.TRIGGER_JOIN_OR_LEAVE_CHANNEL);
                // Removing the timer before posting it keeps only one timer pending, even if a
                // join arrives twice.
                mHandler.removeCallbacks(mPeriodTask);
                mHandler.postDelayed(mPeriodTask, PERIOD_MS);
            });
        }

        @Override
        public void onLeaveChannel(KSRTCStats stats) {
            mHandler.post(() -> {
                mEvent.setLocalJoinChannel(SubscribeFeesReportEvent.LEAVE_CHANNEL);
                report(SubscribeFeesReportEvent.TRIGGER_JOIN_OR_LEAVE_CHANNEL);
                mHandler.removeCallbacks(mPeriodTask);
                // Sessions are cleared after the leave report, so that report still carries the
                // last subscribed videos and their time.
                mSessions.clear();
            });
        }

        @Override
        public void onVideoSubscribeStateChanged(String channelId, int uid, int oldState, int newState, int elapsed_ms) {
            mHandler.post(() -> {
                // Example: state 3 for uid 42 adds a session only if none exists, so an existing
                // session keeps its size. Any other state for uid 42 drops the session.
                if (newState == VIDEO_SUBSCRIBED) {
                    if (!mSessions.containsKey(uid)) {
                        mSessions.put(uid, new SubscribeVideoSession(uid));
                    }
                } else {
                    mSessions.remove(uid);
                }
                // Reports only when the tier of the total changes. For example, a second 640x360
                // video added to one gives 460800 pixels, still VIDEO_HD, so nothing is sent.
                reportIfResolutionChanged();
            });
        }

        @Override
        public void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String channelId, int width, int height, int rotation) {
            mHandler.post(() -> {
                SubscribeVideoSession session = mSessions.get(uid);
                // Size changes of uids with no session are ignored, so they never enter the total.
                if (session != null) {
                    session.onSizeChange(width, height);
                    reportIfResolutionChanged();
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            mHandler.post(() -> {
                // Only a uid that had a session can change the total, so other offline uids send
                // nothing.
                if (mSessions.remove(uid) != null) {
                    reportIfResolutionChanged();
                }
            });
        }
    };

    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return mAdapter;
    }

    public void registerReportCallback(ReportCallback callback) {
        mCallback = callback;
    }

    /**
     * Stores the mic flag and reports only when the value changes; repeating the same value sends
     * nothing. The camera and screen-share setters below follow the same rule.
     */
    public void onLocalMicOpen(int open) {
        if (mEvent.getLocalOpenMic() != open) {
            mEvent.setLocalOpenMic(open);
            report(SubscribeFeesReportEvent.TRIGGER_MUTE_MIC);
        }
    }

    public void onLocalCameraOpen(int open) {
        if (mEvent.getLocalOpenCamera() != open) {
            mEvent.setLocalOpenCamera(open);
            report(SubscribeFeesReportEvent.TRIGGER_MUTE_CAMERA);
        }
    }

    public void onLocalScreenShareOpen(int open) {
        if (mEvent.getLocalScreenShareOpen() != open) {
            mEvent.setLocalScreenShareOpen(open);
            report(SubscribeFeesReportEvent.TRIGGER_MUTE_SCREEN_SHARE);
        }
    }

    /** The uid of the screen share in the meeting, -1 for none. */
    public void setScreenShareUid(int uid) {
        mScreenShareUid = uid;
    }

    /** Sends a last report if still in the channel, then stops and forgets everything. */
    public void onRelease() {
        // Drops the minute timer and every posted callback that has not yet run, so none of them
        // can report after the release.
        mHandler.removeCallbacksAndMessages(null);
        if (mEvent.getLocalJoinChannel() == SubscribeFeesReportEvent.JOIN_CHANNEL) {
            mEvent.setLocalJoinChannel(SubscribeFeesReportEvent.LEAVE_CHANNEL);
            // This last report still reaches the callback, which is cleared only afterwards.
            report(SubscribeFeesReportEvent.TRIGGER_JOIN_OR_LEAVE_CHANNEL);
        }
        mSessions.clear();
        mEvent.resetData();
        mCallback = null;
    }

    /**
     * Sums width times height over all sessions, multiplying as long so a product beyond the int
     * range is kept. With no sessions the sum is 0.
     */
    private long totalResolution() {
        long total = 0;
        for (SubscribeVideoSession session : mSessions.values()) {
            total += (long) session.width * session.height;
        }
        return total;
    }

    /**
     * Tiers by total pixels: 0 or less is VIDEO_NO, up to 921600 is VIDEO_HD, up to 2073600 is
     * FULL_HD, up to 3686400 is 2K, and more is 2K_MORE. For example, two 1280x720 videos give
     * 1843200, which is FULL_HD.
     */
    static int resolutionMode(long pixels) {
        if (pixels <= 0) return SubscribeFeesReportEvent.VIDEO_NO;
        if (pixels <= 1280L * 720) return SubscribeFeesReportEvent.VIDEO_HD;
        if (pixels <= 1920L * 1080) return SubscribeFeesReportEvent.VIDEO_FULL_HD;
        if (pixels <= 2560L * 1440) return SubscribeFeesReportEvent.VIDEO_2K;
        return SubscribeFeesReportEvent.VIDEO_2K_MORE;
    }

    private void reportIfResolutionChanged() {
        if (resolutionMode(totalResolution()) != mEvent.getSubscribeVideoSetResolutionMode()) {
            report(SubscribeFeesReportEvent.TRIGGER_VIDEO_SET_RESOLUTION_CHANGE);
        }
    }

    /**
     * The added time uses the tier stored by the previous report, before it is overwritten. With
     * HD stored and the last report 30000 ms ago, added is 30.0 seconds; with VIDEO_NO stored, it
     * is 0.
     */
    private void report(int trigger) {
        long now = System.currentTimeMillis();
        long pixels = totalResolution();
        // The time since the last report counts as subscribed video only if video was subscribed.
        double added = mEvent.getSubscribeVideoSetResolutionMode() == SubscribeFeesReportEvent.VIDEO_NO
                ? 0 : (now - mLastReportTime) / 1000.0;
        // The previous tier is saved as last_resolution_mode before the new tier is computed from
        // the current pixels.
        mEvent.setLastReportSubscribeVideoSetResolutionMode(mEvent.getSubscribeVideoSetResolutionMode());
        mEvent.setSubscribeVideoSetResolutionMode(resolutionMode(pixels));
        mEvent.setLastReportSubscribeVideoAddDuration(added);
        mEvent.setLocalSubscribeVideoCount(mSessions.size());
        mEvent.setLocalSubscribeVideoSetResolution(pixels);
        // 1 when the uid given to setScreenShareUid is among the subscribed videos.
        mEvent.setLocalSubScreenShare(mSessions.containsKey(mScreenShareUid) ? 1 : 0);
        mEvent.setTriggerType(trigger);
        mLastReportTime = now;
        LogUtil.d(TAG, "report " + mEvent);
        // With no callback, mEvent and mLastReportTime are still updated, so the next report's
        // duration starts from this point.
        if (mCallback == null) {
            return;
        }
        // Each value is read back from mEvent just after it was set, and the map is sent under
        // EVENT_NAME.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trigger_type", mEvent.getTriggerType());
        params.put("join_channel", mEvent.getLocalJoinChannel());
        params.put("open_mic", mEvent.getLocalOpenMic());
        params.put("open_camera", mEvent.getLocalOpenCamera());
        params.put("open_screen_share", mEvent.getLocalScreenShareOpen());
        params.put("sub_screen_share", mEvent.getLocalSubScreenShare());
        params.put("last_resolution_mode", mEvent.getLastReportSubscribeVideoSetResolutionMode());
        params.put("resolution_mode", mEvent.getSubscribeVideoSetResolutionMode());
        params.put("video_add_duration", mEvent.getLastReportSubscribeVideoAddDuration());
        params.put("video_count", mEvent.getLocalSubscribeVideoCount());
        params.put("video_resolution", mEvent.getLocalSubscribeVideoSetResolution());
        mCallback.onReport(EVENT_NAME, params);
    }
}
