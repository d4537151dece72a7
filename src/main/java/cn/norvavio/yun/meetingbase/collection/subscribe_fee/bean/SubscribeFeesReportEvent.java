/*
 * Mutable record of the local media state that a subscribe-fee report carries: what triggered the
 * report, the channel join state, the mic, camera and screen-share values, the subscribed video
 * count and resolution, and the resolution mode and added duration from the last report. Callers
 * fill it through the setters, most of which return this so calls can be chained. They read it
 * back through the getters and call resetData to clear it between uses. No setter checks its
 * argument at run time.
 */
package cn.norvavio.yun.meetingbase.collection.subscribe_fee.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class SubscribeFeesReportEvent {
    /**
     * 异常 ==-1
     * 触发周期上报==0
     * <p>
     * 进入或离开频道
     * 打开或关闭麦克风
     * 打开或关闭摄像头
     * 视频清晰度变化
     * 共享启动或停止
     * 被分享停止
     * 分辨率档位（无、HD、HD+、2K、2K+）
     */
    public static final int TRIGGER_UNKOWN = -1;
    /**
     * Values 1 to 5 each name one kind of state change that causes a report; TRIGGER_PERIOD is the
     * value a newly built instance starts with.
     */
    public static final int TRIGGER_PERIOD = 0;
    public static final int TRIGGER_JOIN_OR_LEAVE_CHANNEL = 1;
    public static final int TRIGGER_MUTE_MIC = 2;
    public static final int TRIGGER_MUTE_CAMERA = 3;
    public static final int TRIGGER_MUTE_SCREEN_SHARE = 4;
    public static final int TRIGGER_VIDEO_SET_RESOLUTION_CHANGE = 5;

    @IntDef({JOIN_CHANNEL, LEAVE_CHANNEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoinChannelType {}

    /**
     * LEAVE_CHANNEL is 0, so the field default and resetData both mean not in the channel.
     */
    public static final int JOIN_CHANNEL = 1;
    public static final int LEAVE_CHANNEL = 0;

    @IntDef({VIDEO_NO, VIDEO_HD, VIDEO_FULL_HD, VIDEO_2K, VIDEO_2K_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {}

    /**
     * Resolution tiers run in ascending order from 0 (none) to 4; only
     * setSubscribeVideoSetResolutionMode carries this annotation, and the last-report mode setter
     * takes any int.
     */
    public static final int VIDEO_NO = 0;
    public static final int VIDEO_HD = 1;
    public static final int VIDEO_FULL_HD = 2;
    public static final int VIDEO_2K = 3;
    public static final int VIDEO_2K_MORE = 4;

    @IntDef({TRIGGER_UNKOWN, TRIGGER_PERIOD,
            TRIGGER_JOIN_OR_LEAVE_CHANNEL,
            TRIGGER_MUTE_MIC, TRIGGER_MUTE_CAMERA,
            TRIGGER_MUTE_SCREEN_SHARE, TRIGGER_VIDEO_SET_RESOLUTION_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerType {}

    /**
     * A new instance starts as TRIGGER_PERIOD, but resetData sets TRIGGER_UNKOWN (-1), so a reset
     * instance and a new one differ in this field.
     */
    private int triggerType = TRIGGER_PERIOD;

    /**
     * 0 is the off value for these fields, which matches both their initializers and resetData;
     * their setters accept any int.
     */
    private int localJoinChannel = 0;
    private int localOpenMic = 0;
    private int localOpenCamera = 0;
    private int localScreenShareOpen = 0;
    private int localSubScreenShare = 0;
    /**
     * The lastReport fields hold values from the previous report beside the current
     * subscribeVideoSetResolutionMode; this class only stores them and compares nothing.
     */
    private int lastReportSubscribeVideoSetResolutionMode = 0;
    private int subscribeVideoSetResolutionMode = 0;
    private double lastReportSubscribeVideoAddDuration = 0.0;

    /**
     * With no initializer these two start at the Java default of 0, the same values resetData
     * gives them.
     */
    private int localSubscribeVideoCount;
    private long localSubscribeVideoSetResolution;

    public int getLocalSubscribeVideoCount() {
        return localSubscribeVideoCount;
    }

    public double getLastReportSubscribeVideoAddDuration() {
        return lastReportSubscribeVideoAddDuration;
    }

    public int getLastReportSubscribeVideoSetResolutionMode() {
        return lastReportSubscribeVideoSetResolutionMode;
    }

    public int getLocalJoinChannel() {
        return localJoinChannel;
    }

    public int getLocalOpenCamera() {
        return localOpenCamera;
    }

    public int getLocalOpenMic() {
        return localOpenMic;
    }

    public int getLocalScreenShareOpen() {
        return localScreenShareOpen;
    }

    public int getLocalSubScreenShare() {
        return localSubScreenShare;
    }

    public long getLocalSubscribeVideoSetResolution() {
        return localSubscribeVideoSetResolution;
    }

    public int getSubscribeVideoSetResolutionMode() {
        return subscribeVideoSetResolutionMode;
    }

    public int getTriggerType() {
        return triggerType;
    }

    /**
     * Touches all eleven fields through their setters, returning each to 0 or its 0-valued
     * constant, except triggerType, which becomes TRIGGER_UNKOWN (-1).
     */
    public void resetData(){
        setLocalJoinChannel(LEAVE_CHANNEL); // default

        setTriggerType(TRIGGER_UNKOWN); // default
        setLocalOpenMic(0); // default
        setLocalOpenCamera(0); // default

        setLastReportSubscribeVideoAddDuration(0);
        setLastReportSubscribeVideoSetResolutionMode(0);
        setSubscribeVideoSetResolutionMode(0);
        setLocalScreenShareOpen(0);
        setLocalSubScreenShare(0);
        setLocalSubscribeVideoSetResolution(0);
        setLocalSubscribeVideoCount(0);
    }

    /**
     * Setters return this for chaining, except setLocalSubscribeVideoCount,
     * setLocalSubscribeVideoSetResolution and setTriggerType, which return void and must be
     * separate statements.
     */
    public SubscribeFeesReportEvent setLastReportSubscribeVideoAddDuration(double lastReportSubscribeVideoAddDuration) {
        this.lastReportSubscribeVideoAddDuration = lastReportSubscribeVideoAddDuration;
        return this;
    }

    public SubscribeFeesReportEvent setLastReportSubscribeVideoSetResolutionMode(int lastReportSubscribeVideoSetResolutionMode) {
        this.lastReportSubscribeVideoSetResolutionMode = lastReportSubscribeVideoSetResolutionMode;
        return this;
    }

    public SubscribeFeesReportEvent setLocalJoinChannel(@JoinChannelType int localJoinChannel) {
        this.localJoinChannel = localJoinChannel;
        return this;
    }

    public SubscribeFeesReportEvent setLocalOpenCamera(int localOpenCamera) {
        this.localOpenCamera = localOpenCamera;
        return this;
    }

    public SubscribeFeesReportEvent setLocalOpenMic(int localOpenMic) {
        this.localOpenMic = localOpenMic;
        return this;
    }

    public SubscribeFeesReportEvent setLocalScreenShareOpen(int localScreenShareOpen) {
        this.localScreenShareOpen = localScreenShareOpen;
        return this;
    }

    public SubscribeFeesReportEvent setLocalSubScreenShare(int localSubScreenShare) {
        this.localSubScreenShare = localSubScreenShare;
        return this;
    }

    public void setLocalSubscribeVideoCount(int localSubscribeVideoCount) {
        this.localSubscribeVideoCount = localSubscribeVideoCount;
    }

    public void setLocalSubscribeVideoSetResolution(long localSubscribeVideoSetResolution) {
        this.localSubscribeVideoSetResolution = localSubscribeVideoSetResolution;
    }

    public SubscribeFeesReportEvent setSubscribeVideoSetResolutionMode(@VideoType int subscribeVideoSetResolutionMode) {
        this.subscribeVideoSetResolutionMode = subscribeVideoSetResolutionMode;
        return this;
    }

    public void setTriggerType(@TriggerType int triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public String toString() {
        // Lists every field by name for logging; the double duration prints in Java's default
        // form, such as 0.0.
        return "SubscribeFeesReportEvent{" +
                "triggerType=" + triggerType +
                ", localJoinChannel=" + localJoinChannel +
                ", localOpenMic=" + localOpenMic +
                ", localOpenCamera=" + localOpenCamera +
                ", localScreenShareOpen=" + localScreenShareOpen +
                ", localSubScreenShare=" + localSubScreenShare +
                ", lastReportSubscribeVideoSetResolutionMode=" + lastReportSubscribeVideoSetResolutionMode +
                ", subscribeVideoSetResolutionMode=" + subscribeVideoSetResolutionMode +
                ", lastReportSubscribeVideoAddDuration=" + lastReportSubscribeVideoAddDuration +
                ", localSubscribeVideoCount=" + localSubscribeVideoCount +
                ", localSubscribeVideoSetResolution=" + localSubscribeVideoSetResolution +
                '}';
    }
}
