/*
 * Describes one linked TV device as received under the message's "args" key. It holds identity,
 * model and brand, certification and offline flags, link time, the device's current control
 * config, and the speaker, camera and microphone states.
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingsdk.tvlink.TVControllerConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVDeviceInfoBean extends BaseResponseMessage implements Serializable {

    @SerializedName("args")
    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("device_id")
        public String deviceId;

        @SerializedName("device_model")
        public String deviceModel;

        @SerializedName("device_name")
        public String deviceName;

        @SerializedName("device_brand")
        public String deviceBrand;

        @SerializedName("device_is_certified")
        public boolean deviceIsCertified;

        @SerializedName("device_offline")
        public boolean deviceOffline;

        @SerializedName("linked_time")
        public long linkedTime;

        /**
         * Gson builds DataBean through its implicit no-argument constructor, so when the JSON
         * lacks device_config this default stays: switches 0, 0, 1, 2, 2, empty user and device
         * ids, and event set to TV_EVENT_CONFIG.
         */
        @SerializedName("device_config")
        public TVControllerConfig deviceConfig = new TVControllerConfig(
                0,
                0,
                1,
                2,
                2,
                "",
                "");

        @SerializedName("device_speaker")
        public TVDeviceStateBean deviceSpeaker;

        @SerializedName("device_camera")
        public TVDeviceStateBean deviceCamera;

        @SerializedName("device_micro")
        public TVDeviceStateBean deviceMicro;
    }
}
