/*
 * Carries the TV-side switch and device settings as a Gson-mapped message, stamped with the config
 * event tag from TVEventConstant. The public constructor fills the switch fields and identifiers.
 * Builder gathers the same values through chained setters and adds cameraSwitchDevice after
 * construction. All fields are public, so callers can set the remaining device and routing values
 * directly before serializing.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.tvlink.event.MessageEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public final class TVControllerConfig extends MessageEntity implements Serializable {

    @SerializedName("audio_switch")
    public int audioSwitch;

    @SerializedName("audio_status")
    public int audioStatus;

    @SerializedName("micro_switch")
    public int microphoneSwitch;

    @SerializedName("speaker_switch")
    public int speakerSwitch;

    @SerializedName("camera_switch")
    public int cameraSwitch;

    @SerializedName("tv_user_id")
    public String tvUserId;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("layout_mode")
    public int layoutMode;

    @SerializedName("camera_device")
    public int cameraDevice;

    @SerializedName("audio_device")
    public int audioDevice;

    @SerializedName("camera_switch_device")
    public int cameraSwitchDevice;

    @SerializedName("audio_routing")
    public int audioRouting;

    /**
     * Only the first seven fields are set here; layoutMode, cameraDevice, audioDevice,
     * cameraSwitchDevice and audioRouting stay 0 (build() also sets cameraSwitchDevice).
     */
    public TVControllerConfig(int audioSwitch, int audioStatus, int microphoneSwitch, int speakerSwitch, int cameraSwitch, String tvUserId, String deviceId) {
        this.audioSwitch = audioSwitch;
        this.audioStatus = audioStatus;
        this.microphoneSwitch = microphoneSwitch;
        this.speakerSwitch = speakerSwitch;
        this.cameraSwitch = cameraSwitch;
        this.tvUserId = tvUserId;
        this.deviceId = deviceId;
        // The inherited event field is set to TV_EVENT_CONFIG on every construction, including
        // each Builder.build().
        event = TVEventConstant.TV_EVENT_CONFIG;
    }

    /**
     * Builder has no setter for tvUserId, so build() passes null for it unless the public field is
     * assigned directly.
     */
    @Keep
    public static final class Builder {
        public int audioSwitch;
        public int audioStatus;
        public int microphoneSwitch;
        public int speakerSwitch;
        public int cameraSwitch;
        public int cameraSwitchDevice;

        @SerializedName("tv_user_id")
        public String tvUserId;

        @SerializedName("device_id")
        public String deviceId;

        public Builder() {}

        /**
         * setAudioEnable writes audioSwitch; the value is passed as is, with no range check.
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

        public Builder setCameraSwitchDevice(int cameraSwitchDevice) {
            this.cameraSwitchDevice = cameraSwitchDevice;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }


        public TVControllerConfig build() {
            TVControllerConfig config = new TVControllerConfig(
                    audioSwitch,
                    audioStatus,
                    microphoneSwitch,
                    speakerSwitch,
                    cameraSwitch,
                    tvUserId,
                    deviceId);
            // Set after construction because the constructor takes no cameraSwitchDevice argument;
            // dropping this line leaves it 0 in the built config.
            config.cameraSwitchDevice = cameraSwitchDevice;
            return config;
        }
    }
}
