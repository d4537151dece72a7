/*
 * Gson-mapped state fields for a meeting user, each bound to a snake_case JSON key and layered on
 * top of MeetingUnjoinedUser. MeetingUser extends it and adds runtime links.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingUserBean extends MeetingUnjoinedUser implements Serializable {

    /**
     * This value is used for equality, hashing and link map keys in MeetingUser.
     */
    @SerializedName("user_id")
    public String userId;

    @SerializedName("rtc_state")
    public int rtcState;
    @SerializedName("audio_state")
    public int audioState;
    @SerializedName("camera_state")
    public int cameraState;

    /**
     * MeetingUser.putVideoSession compares this against a session uid to pick the screen-share
     * video slot.
     */
    @SerializedName("rtc_screen_agora_user_id")
    public int screenAgoraUserId;

    @SerializedName("user_status")
    public int userStatus;

    @SerializedName("network_state")
    public int networkState;

    @SerializedName("rtc_screen_state")
    public int screenStatus;

    @SerializedName("mic_state")
    public int micState;

    @SerializedName("loudspeaker_state")
    public int speakerState;

    @SerializedName("layout_mode")
    public int layoutMode;


    /**
     * This is matched against video session uids and by the agoraUserId lookup.
     */
    @SerializedName("agora_user_id")
    public int agoraUserId;

    @SerializedName("serial_number")
    public long serialNumber;


    @SerializedName("device_id")
    public String deviceId;

    /**
     * Held as a raw string. MeetingUser turns it into codes, icons and names.
     */
    @SerializedName("device_type")
    public String deviceType;

    @SerializedName("device_name")
    public String deviceName;

    @Deprecated
    @SerializedName("platform")
    public int platform;
}
