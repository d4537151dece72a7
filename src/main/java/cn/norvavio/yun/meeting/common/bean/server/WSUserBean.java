/*
 * Gson-mapped state of one meeting participant as sent by the server, covering ids, RTC, audio,
 * mic, camera, screen-share, network and layout states plus device details. The two copyProperties
 * overloads merge another participant, either a WSUserBean or a MeetingUserBean, into this
 * instance in place. Most fields are overwritten, but a few keep the current value when the
 * incoming one is empty, zero or already set here. Callers that update a cached participant from a
 * fresh message should go through these methods so those keep-rules apply.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WSUserBean extends WSUserBase implements Serializable {
    private static final String TAG = "MeetingUserBean";

    @SerializedName("user_id")
    public String userId;
    @SerializedName("agora_user_id")
    public int agoraUserId;
    @SerializedName("platform")
    @Deprecated
    public int platform;
    @SerializedName("rtc_screen_agora_user_id")
    public int screenAgoraUserId;

    @SerializedName("rtc_state")
    public int rtcState;

    @SerializedName("audio_state")
    public int audioState;

    @SerializedName("mic_state")
    public int micState;

    @SerializedName("camera_state")
    public int cameraState;

    @SerializedName("user_status")
    public int userStatus;

    @SerializedName("serial_number")
    public long serialNumber;

    @SerializedName("network_state")
    public int networkState;

    @SerializedName("rtc_screen_state")
    public int screenStatus;

    @SerializedName("loudspeaker_state")
    public int speakerState;

    /**
     * Gson builds this class through its no-argument constructor, so when the key is missing from
     * the JSON these initializer defaults stay in place.
     */
    @SerializedName("is_real_joined")
    public boolean isRealJoined = true;

    @SerializedName("layout_mode")
    public int layoutMode;

    @SerializedName("layout_id")
    public String contentLayoutId;

    @SerializedName("layout_poll_notify")
    public boolean layoutPollNotify = false;

    @SerializedName("join_time")
    public long joinTime = 0;

    @SerializedName("device_name")
    public String deviceName;

    /**
     * The default is only a starting value: copyProperties replaces it unconditionally, so it
     * becomes null whenever the source's scene is null.
     */
    @SerializedName("scene")
    public String scene = "";

    @SerializedName("hidden")
    public boolean hidden = false;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_type")
    public String deviceType;

    @SerializedName("company_id")
    public long company_id;

    @SerializedName("is_guest")
    public boolean is_guest = false;

    @SerializedName("is_oversea_user")
    public boolean is_oversea_user = false;

    /**
     * Merge rules, in order: a null source is ignored; pictureUrl is filled only while this one is
     * empty, so an existing avatar survives; isAiBot is OR-ed, so once true it stays true;
     * joinTime is taken only when positive (this 1000, source 0 → stays 1000); deviceName,
     * deviceId and deviceType are taken only when non-empty. Every other field is copied as-is,
     * nulls included.
     */
    public void copyProperties(WSUserBean another) {
        if (another == null) {
            return;
        }

        Log.d(TAG, "copyProperties");
        this.userId = another.userId;
        this.name = another.getRawName();
        // The contact name is carried separately from the raw name; only this overload copies it.
        this.setContactName(another.getContactName());
        if (TextUtils.isEmpty(this.pictureUrl)) {
            this.pictureUrl = another.pictureUrl;
        }
        this.wpsUserId = another.wpsUserId;
        // OR-ing means a merge can set the AI-bot flag but never clear it.
        this.isAiBot = this.isAiBot || another.isAiBot;
        this.setMeetingRoomId(another.getMeetingRoomId());
        this.setUniqueId(another.getUniqueId());
        this.agoraUserId = another.agoraUserId;
        this.platform = another.platform;
        this.screenAgoraUserId = another.screenAgoraUserId;
        this.rtcState = another.rtcState;
        this.audioState = another.audioState;
        this.micState = another.micState;
        this.cameraState = another.cameraState;
        this.userStatus = another.userStatus;
        this.serialNumber = another.serialNumber;
        this.networkState = another.networkState;
        this.screenStatus = another.screenStatus;
        this.speakerState = another.speakerState;
        this.layoutMode = another.layoutMode;
        this.layoutPollNotify = another.layoutPollNotify;
        if (another.joinTime > 0) {
            this.joinTime = another.joinTime;
        }
        if (!TextUtils.isEmpty(another.deviceName)) {
            this.deviceName = another.deviceName;
        }
        if (!TextUtils.isEmpty(another.deviceId)) {
            this.deviceId = another.deviceId;
        }
        if (!TextUtils.isEmpty(another.deviceType)) {
            this.deviceType = another.deviceType;
        }
        // Unlike the device fields above, scene, hidden and contentLayoutId are copied even when
        // empty or null.
        this.scene = another.scene;
        this.hidden = another.hidden;
        this.contentLayoutId = another.contentLayoutId;
        this.company_id = another.company_id;
        this.is_guest = another.is_guest;
        this.is_oversea_user = another.is_oversea_user;
        meeting_specific_state = another.meeting_specific_state;
        disable_invite=another.disable_invite;
        setMeetingRoomId(another.getMeetingRoomId());
        // The state is applied last, after all field copies.
        setState(another.getState());
    }

    /**
     * Mirrors the WSUserBean overload field by field with the same keep-rules for pictureUrl,
     * isAiBot, joinTime and device fields, reading through MeetingUserBean getters. Unlike that
     * overload, it does not copy the contact name.
     */
    public void copyProperties(MeetingUserBean another) {
        if (another == null) {
            return;
        }

        Log.d(TAG, "copyProperties");
        this.userId = another.getUserId();
        this.name = another.getRawName();
        if (TextUtils.isEmpty(this.pictureUrl)) {
            this.pictureUrl = another.getPictureUrl();
        }
        this.wpsUserId = another.getWpsUserId();
        this.isAiBot = this.isAiBot || another.isAiBot();
        this.setMeetingRoomId(another.getMeetingRoomId());
        this.setUniqueId(another.getUniqueId());
        this.agoraUserId = another.getAgoraUserId();
        this.platform = another.getPlatform();
        this.screenAgoraUserId = another.getScreenAgoraUserId();
        this.rtcState = another.getRtcState();
        this.audioState = another.getAudioState();
        this.micState = another.getMicState();
        this.cameraState = another.getCameraState();
        this.userStatus = another.getUserStatus();
        this.serialNumber = another.getSerialNumber();
        this.networkState = another.getNetworkState();
        this.screenStatus = another.getScreenStatus();
        this.speakerState = another.getSpeakerState();
        this.layoutMode = another.getLayoutMode();
        this.layoutPollNotify = another.getLayoutPollNotify();
        if (another.getJoinTime() > 0) {
            this.joinTime = another.getJoinTime();
        }
        if (!TextUtils.isEmpty(another.getDeviceName())) {
            this.deviceName = another.getDeviceName();
        }
        if (!TextUtils.isEmpty(another.getDeviceId())) {
            this.deviceId = another.getDeviceId();
        }
        if (!TextUtils.isEmpty(another.getDeviceType())) {
            this.deviceType = another.getDeviceType();
        }
        this.scene = another.getScene();
        this.hidden = another.getHidden();
        this.contentLayoutId = another.getContentLayoutId();
        this.company_id = another.getCompany_id();
        this.is_guest = another.is_guest();
        this.is_oversea_user = another.is_oversea_user();
        meeting_specific_state = another.getMeeting_specific_state();
        disable_invite=another.getDisable_invite();
        setMeetingRoomId(another.getMeetingRoomId());
        setState(another.getState());
    }
}
