/*
 * Parses a TV device's description from the message's args key. It carries brand, model, name, id,
 * link time, certification and offline flags, the microphone, speaker and camera states, and the
 * device's switch configuration.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVDeviceInfoBean extends BaseResponseMessage implements Serializable {

    @SerializedName("args")
    public DataBean data;

    public static class DataBean implements Serializable {
        @SerializedName("device_brand")
        public String deviceBrand;
        @SerializedName("device_model")
        public String deviceModel;
        @SerializedName("device_name")
        public String deviceName;
        @SerializedName("device_id")
        public String deviceId;
        @SerializedName("linked_time")
        public long linkedTime;
        @SerializedName("device_micro")
        public TVDeviceStateBean deviceMicro;
        @SerializedName("device_speaker")
        public TVDeviceStateBean deviceSpeaker;
        @SerializedName("device_camera")
        public TVDeviceStateBean deviceCamera;
        @SerializedName("device_is_certified")
        public boolean deviceIsCertified;
        @SerializedName("device_offline")
        public boolean deviceOffline;
        /**
         * Starts as a config built with audioSwitch 0, audioStatus 0, microphoneSwitch 1,
         * speakerSwitch 2, cameraSwitch 2 and empty ids. It keeps that config when the payload has
         * no device_config key.
         */
        @SerializedName("device_config")
        public TVControllerConfig deviceConfig = new TVControllerConfig(0, 0, 1, 2, 2, "", "");
    }
}
