package cn.norvavio.yun.meetingsdk.tvlink;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.tvlink.event.MessageEntity;

import com.google.gson.q.c_2;

import java.io.Serializable;

/**
 * Control settings exchanged with the TV. Every instance built through the constructor carries the
 * TV_EVENT_CONFIG event.
 */
@Keep
public final class TVControllerConfig extends MessageEntity implements Serializable {

    @c_2("audio_switch")
    public int audioSwitch;

    @c_2("audio_status")
    public int audioStatus;

    @c_2("micro_switch")
    public int microphoneSwitch;

    @c_2("speaker_switch")
    public int speakerSwitch;

    @c_2("camera_switch")
    public int cameraSwitch;

    @c_2("tv_user_id")
    public String tvUserId;

    @c_2("device_id")
    public String deviceId;

    @c_2("layout_mode")
    public int layoutMode;

    @c_2("camera_device")
    public int cameraDevice;

    @c_2("audio_device")
    public int audioDevice;

    @c_2("camera_switch_device")
    public int cameraSwitchDevice;

    @c_2("audio_routing")
    public int audioRouting;

    /**
     * Only the first seven fields are set here; layoutMode, cameraDevice, audioDevice,
     * cameraSwitchDevice and audioRouting stay 0.
     */
    public TVControllerConfig(int audioSwitch, int audioStatus, int microphoneSwitch, int speakerSwitch, int cameraSwitch, String tvUserId, String deviceId) {
        this.audioSwitch = audioSwitch;
        this.audioStatus = audioStatus;
        this.microphoneSwitch = microphoneSwitch;
        this.speakerSwitch = speakerSwitch;
        this.cameraSwitch = cameraSwitch;
        this.tvUserId = tvUserId;
        this.deviceId = deviceId;
        event = TVEventConstant.TV_EVENT_CONFIG;
    }

    /**
     * tvUserId has no setter, so build() passes null unless the field is assigned directly.
     */
    @Keep
    public static final class Builder {
        public int audioSwitch;
        public int audioStatus;
        public int microphoneSwitch;
        public int speakerSwitch;
        public int cameraSwitch;

        @c_2("tv_user_id")
        public String tvUserId;

        @c_2("device_id")
        public String deviceId;

        public Builder() {}

        /**
         * Sets audioSwitch despite the "Enable" name.
         */
        public Builder setAudioEnable(int audioSwitch) {
            this.audioSwitch = audioSwitch;
            return this;
        }

        public Builder setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
            return this;
        }

        public Builder setMicrophoneSwitch(int microphoneSwitch) {
            this.microphoneSwitch = microphoneSwitch;
            return this;
        }

        public Builder setSpeakerSwitch(int speakerSwitch) {
            this.speakerSwitch = speakerSwitch;
            return this;
        }

        public Builder setCameraSwitch(int cameraSwitch) {
            this.cameraSwitch = cameraSwitch;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }


        /**
         * Unset int fields go through as 0.
         */
        public TVControllerConfig build() {
            return new TVControllerConfig(
                    audioSwitch,
                    audioStatus,
                    microphoneSwitch,
                    speakerSwitch,
                    cameraSwitch,
                    tvUserId,
                    deviceId);
        }
    }
}
