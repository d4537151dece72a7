package cn.norvavio.yun.meetingsdk.multidevice.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One linked device row of the multi-device list: which device it is, whether it may and does
 * carry the meeting's audio and video, its TV layout mode, and whether its row is expanded. Two
 * beans are equal when they name the same user and device, so a refresh can keep a row's state.
 */
public class MultiDeviceListBean implements Serializable {
    private final String userId;
    private final String deviceId;
    private boolean expand;
    private final int deviceType;
    private final String deviceName;
    private final boolean owner;
    private final boolean audioAble;
    private boolean audioOwner;
    private final boolean videoAble;
    private boolean videoOwner;
    private int layoutMode;
    private final boolean micAble;
    private final boolean speakAble;

    public MultiDeviceListBean(String userId, String deviceId, boolean expand, int deviceType, String deviceName,
                               boolean owner, boolean audioAble, boolean audioOwner, boolean videoAble, boolean videoOwner,
                               int layoutMode, boolean micAble, boolean speakAble) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.expand = expand;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.owner = owner;
        this.audioAble = audioAble;
        this.audioOwner = audioOwner;
        this.videoAble = videoAble;
        this.videoOwner = videoOwner;
        this.layoutMode = layoutMode;
        this.micAble = micAble;
        this.speakAble = speakAble;
    }

    public String getUserId() { return userId; }

    public String getDeviceId() { return deviceId; }

    public boolean isExpand() { return expand; }

    public void setExpand(boolean expand) { this.expand = expand; }

    public int getDeviceType() { return deviceType; }

    public String getDeviceName() { return deviceName; }

    /** The device this app runs on. */
    public boolean isOwner() { return owner; }

    public boolean isAudioAble() { return audioAble; }

    public boolean isAudioOwner() { return audioOwner; }

    public void setAudioOwner(boolean audioOwner) { this.audioOwner = audioOwner; }

    public boolean isVideoAble() { return videoAble; }

    public boolean isVideoOwner() { return videoOwner; }

    public void setVideoOwner(boolean videoOwner) { this.videoOwner = videoOwner; }

    public int getLayoutMode() { return layoutMode; }

    public void setLayoutMode(int layoutMode) { this.layoutMode = layoutMode; }

    public boolean isMicAble() { return micAble; }

    public boolean isSpeakAble() { return speakAble; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MultiDeviceListBean)) return false;
        MultiDeviceListBean that = (MultiDeviceListBean) o;
        return TextUtils.equals(userId, that.userId) && TextUtils.equals(deviceId, that.deviceId);
    }

    @Override
    public int hashCode() {
        return (userId == null ? 0 : userId.hashCode()) * 31 + (deviceId == null ? 0 : deviceId.hashCode());
    }
}
