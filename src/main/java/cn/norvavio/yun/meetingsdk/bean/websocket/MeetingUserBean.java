package cn.norvavio.yun.meetingsdk.bean.websocket;

import com.google.gson.q.c_2;

import java.io.Serializable;

public class MeetingUserBean extends MeetingUnjoinedUser implements Serializable {

    @c_2("user_id")
    public String userId;

    @c_2("rtc_state")
    public int rtcState;
    @c_2("audio_state")
    public int audioState;
    @c_2("camera_state")
    public int cameraState;

    /**
     * putVideoSession and isSharingScreen compare against this id.
     */
    @c_2("rtc_screen_agora_user_id")
    public int screenAgoraUserId;

    @c_2("user_status")
    public int userStatus;

    @c_2("network_state")
    public int networkState;

    @c_2("rtc_screen_state")
    public int screenStatus;

    @c_2("mic_state")
    public int micState;

    @c_2("loudspeaker_state")
    public int speakerState;

    @c_2("layout_mode")
    public int layoutMode;


    @c_2("agora_user_id")
    public int agoraUserId;

    @c_2("serial_number")
    public long serialNumber;


    @c_2("device_id")
    public String deviceId;

    @c_2("device_type")
    public String deviceType;

    @c_2("device_name")
    public String deviceName;

    /**
     * Deprecated, yet still copied by MeetingUser.copyProperties.
     */
    @Deprecated
    @c_2("platform")
    public int platform;
}
