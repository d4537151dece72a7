/*
 * Holds the local client's state for one subscription-fee report: what triggered it, whether the
 * user is in the channel, the mic, camera and screen-share flags, and the subscribed video
 * resolution mode, viewer count, pixel area and added duration. Integer constants define the
 * allowed codes. The source-retained IntDef annotations let lint check those codes wherever a
 * parameter or field carries the annotation. Callers fill an event through setters, most of which
 * return this so calls can be chained, and read it back through getters. resetData clears the same
 * instance for reuse, and toString dumps every field as one string.
 */
package cn.norvavio.yun.meeting.common.collection.subscribe_fee.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc: 订阅费报表事件信息
 * */
@Keep
public class SubscribeFeesReportEvent {

    /**
     * Resolution tiers run by size from 0 (no video) to 4 (above 2K) and are stored in both the
     * current and the last-reported resolution mode fields.
     */
    public static final int VIDEO_NO = 0;                //无视频
    public static final int VIDEO_HD = 1;                //720p
    public static final int VIDEO_FULL_HD = 2;           //1080p
    public static final int VIDEO_2K = 3;                //2k
    public static final int VIDEO_2K_MORE = 4;           //大于2k

    /**
     * -1 lies outside the 0..5 range of real triggers; resetData sets it, while a new instance
     * starts at TRIGGER_PERIOD.
     */
    public static final int TRIGGER_UNKOWN = -1;
    public static final int TRIGGER_PERIOD = 0;                       //周期上报
    public static final int TRIGGER_JOIN_OR_LEAVE_CHANNEL = 1;        //加入/离开频道
    public static final int TRIGGER_MUTE_MIC = 2;                     //修改静音麦克风
    public static final int TRIGGER_MUTE_CAMERA = 3;                  //修改静音摄像头
    public static final int TRIGGER_MUTE_SCREEN_SHARE = 4;            //修改静音屏幕共享
    public static final int TRIGGER_VIDEO_SET_RESOLUTION_CHANGE = 5;  //视频分辨率参数更改

    /**
     * LEAVE_CHANNEL is 0, so both the field default and resetData mark the event as out of the
     * channel.
     */
    public static final int LEAVE_CHANNEL = 0;
    public static final int JOIN_CHANNEL = 1;

    /**
     * SOURCE retention means the annotation serves only compile-time lint checks and is gone at
     * runtime, so it adds no cost to the running app.
     */
    @IntDef(value = {VIDEO_NO, VIDEO_HD, VIDEO_FULL_HD, VIDEO_2K, VIDEO_2K_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {
    }

    /**
     * Desc: 触发事件类型
     */
    @IntDef(value = {TRIGGER_UNKOWN, TRIGGER_PERIOD, TRIGGER_JOIN_OR_LEAVE_CHANNEL, TRIGGER_MUTE_MIC, TRIGGER_MUTE_CAMERA, TRIGGER_MUTE_SCREEN_SHARE, TRIGGER_VIDEO_SET_RESOLUTION_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerType {
    }

    @IntDef(value = {LEAVE_CHANNEL, JOIN_CHANNEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JoinChannelType {
    }

    //------@1@事件的触发点-----
    private int triggerType = TRIGGER_PERIOD;
    //------@2@是否成功加入了频道-----
    private int localJoinChannel = LEAVE_CHANNEL;
    //------@3@麦克风是否打开------
    private int localOpenMic = 0;
    //------@4@摄像头是否打开------
    private int localOpenCamera = 0;
    //------@5@是否打开了屏幕共享------
    private int localScreenShareOpen = 0;
    //------@6@是否订阅别人的屏幕共享------
    private int localSubScreenShare = 0;
    //------@7@上次上报<订阅视频分辨率>------
    private int lastReportSubscribeVideoSetResolutionMode = VIDEO_NO;
    //------@8@订阅视频分辨率-----
    private int subscribeVideoSetResolutionMode = VIDEO_NO;
    //------@9@上次上报到现在，订阅视频增加的时长------
    private double lastReportSubscribeVideoAddDuration = 0;
    //------@0@订阅视频用户数----
    private int localSubscribeVideoCount;
    //------#1@订阅的视频大小（宽*高）----
    private long localSubscribeVideoSetResolution;

    /**
     * All fields keep their declared defaults: trigger TRIGGER_PERIOD, every flag and count 0,
     * both resolution modes VIDEO_NO and duration 0.
     */
    public SubscribeFeesReportEvent() {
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

    public int getLocalSubscribeVideoCount() {
        return localSubscribeVideoCount;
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
     * Returns every field to a zero-valued code (LEAVE_CHANNEL, VIDEO_NO or 0) so the same
     * instance can be reused, except the trigger. The trigger becomes TRIGGER_UNKOWN (-1) rather
     * than the TRIGGER_PERIOD of a new instance, so a reset event reads -1 until setTriggerType is
     * called.
     */
    public void resetData() {
        setLocalJoinChannel(LEAVE_CHANNEL);
        setTriggerType(TRIGGER_UNKOWN);
        setLocalOpenMic(0);
        setLocalOpenCamera(0);
        setLastReportSubscribeVideoAddDuration(0);
        setLastReportSubscribeVideoSetResolutionMode(VIDEO_NO);
        setSubscribeVideoSetResolutionMode(VIDEO_NO);
        setLocalScreenShareOpen(0);
        setLocalSubScreenShare(0);
        setLocalSubscribeVideoSetResolution(0);
        setLocalSubscribeVideoCount(0);
    }

    /**
     * Returns this, so several setters can run in one statement, e.g.
     * event.setLocalOpenMic(1).setLocalOpenCamera(0).setLastReportSubscribeVideoAddDuration(2.5).
     */
    public SubscribeFeesReportEvent setLastReportSubscribeVideoAddDuration(double lastReportSubscribeVideoAddDurations) {
        this.lastReportSubscribeVideoAddDuration = lastReportSubscribeVideoAddDurations;
        return this;
    }

    public SubscribeFeesReportEvent setLastReportSubscribeVideoSetResolutionMode(int mode) {
        this.lastReportSubscribeVideoSetResolutionMode = mode;
        return this;
    }

    public SubscribeFeesReportEvent setLocalJoinChannel(int localJoinChannel) {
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

    /**
     * Returns void, unlike most setters here, so it must end a chain:
     * event.setLocalOpenMic(1).setLocalSubscribeVideoCount(2) compiles, but nothing can follow it.
     */
    public void setLocalSubscribeVideoCount(int localSubscribeVideoCount) {
        this.localSubscribeVideoCount = localSubscribeVideoCount;
    }

    /**
     * Per the field's comment this holds width times height, e.g. 1920 x 1080 gives 2,073,600.
     */
    public void setLocalSubscribeVideoSetResolution(long localSubscribeVideoSetResolution) {
        this.localSubscribeVideoSetResolution = localSubscribeVideoSetResolution;
    }

    /**
     * Takes a plain int, so a value outside the VIDEO_* range 0..4 is stored as given.
     */
    public SubscribeFeesReportEvent setSubscribeVideoSetResolutionMode(int mode) {
        this.subscribeVideoSetResolutionMode = mode;
        return this;
    }

    /**
     * Also returns void, so a chain cannot continue past it.
     */
    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, with codes shown as raw ints rather than
        // constant names.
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
