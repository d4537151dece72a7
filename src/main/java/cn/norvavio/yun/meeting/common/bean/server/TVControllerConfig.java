/*
 * Builds and parses the switch configuration exchanged with a TV device: audio, microphone,
 * speaker and camera switches, routing, layout and device choices, plus the meeting link and
 * access code. The constructor fills the five switch values, the TV user id and the device id, and
 * stamps the inherited event with tv.event.switch.config. As a result, every instance made through
 * the constructor is tagged as a switch-config message. The nested Builder collects the same seven
 * values with chained setters and passes them to that constructor in build. The remaining fields
 * keep their Java defaults until they are assigned or filled from JSON. @Keep keeps the class and
 * its Builder through Android code shrinking, and SerializedName maps each field to its snake_case
 * key.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.event.MessageEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public final class TVControllerConfig extends MessageEntity<TVControllerConfig> implements Serializable {

    @SerializedName("device_id")
    public String deviceId;

    /**
     * 音频输出开关
     */
    @SerializedName("audio_switch")
    public int audioSwitch;

    @SerializedName("audio_status")
    public int audioStatus;

    /**
     * 麦克风开关
     */
    @SerializedName("micro_switch")
    public int microphoneSwitch;

    /**
     * 扬声器开关
     */
    @SerializedName("speaker_switch")
    public int speakerSwitch;

    /**
     * 摄像头开关
     */
    @SerializedName("camera_switch")
    public int cameraSwitch;

    @SerializedName("tv_user_id")
    public String tvUserId;

    @SerializedName("audio_routing")
    public int audioRouting;

    @SerializedName("layout_mode")
    public int layoutMode;

    @SerializedName("audio_device")
    public int audioDevice;

    @SerializedName("camera_device")
    public int cameraDevice;

    @SerializedName("camera_switch_device")
    public int cameraSwitchDevice;

    /**
     * 会议链接
     */
    @SerializedName("meeting_url")
    public String meetingUrl;

    @SerializedName("access_code")
    public String accessCode;

    public TVControllerConfig(
            int audioSwitch,
            int audioStatus,
            int microphoneSwitch,
            int speakerSwitch,
            int cameraSwitch,
            String tvUserId,
            String deviceId) {
        this.audioSwitch = audioSwitch;
        this.audioStatus = audioStatus;
        this.microphoneSwitch = microphoneSwitch;
        this.speakerSwitch = speakerSwitch;
        this.cameraSwitch = cameraSwitch;
        this.tvUserId = tvUserId;
        this.deviceId = deviceId;
        // The event name is fixed here rather than passed in, so callers of the constructor cannot
        // choose a different one.
        this.event = "tv.event.switch.config";
    }

    @Keep
    public static final class Builder {
        public int audioSwitch;
        public int audioStatus;
        public int microphoneSwitch;
        public int speakerSwitch;
        public int cameraSwitch;

        @SerializedName("tv_user_id")
        public String tvUserId;
        @SerializedName("device_id")
        public String deviceId;

        /**
         * Stores its argument as audioSwitch; for example, setAudioEnable(1) leads build to pass 1
         * as the constructor's first argument.
         */
        public Builder setAudioEnable(int audioSwitch) {
            this.audioSwitch = audioSwitch;
            return this;
        }

        public Builder setAudioStatus(int audioStatus) {
            this.audioStatus = audioStatus;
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

        public Builder setMicrophoneSwitch(int microphoneSwitch) {
            this.microphoneSwitch = microphoneSwitch;
            return this;
        }

        public Builder setSpeakerSwitch(int speakerSwitch) {
            this.speakerSwitch = speakerSwitch;
            return this;
        }

        /**
         * Passes the fields in the constructor's parameter order. Any value never set stays 0 for
         * the switches and null for the two ids. For example, a Builder given only
         * setDeviceId("tv1") yields all five switches at 0 and a null tvUserId.
         */
        public TVControllerConfig build() {
            return new TVControllerConfig(
                    this.audioSwitch,
                    this.audioStatus,
                    this.microphoneSwitch,
                    this.speakerSwitch,
                    this.cameraSwitch,
                    this.tvUserId,
                    this.deviceId
            );
        }
    }
}
