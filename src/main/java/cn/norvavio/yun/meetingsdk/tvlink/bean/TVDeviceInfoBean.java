package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingsdk.tvlink.TVControllerConfig;

import com.google.gson.q.c_2;

import java.io.Serializable;

public class TVDeviceInfoBean extends BaseResponseMessage implements Serializable {

    @c_2("args")
    public DataBean data;

    public static class DataBean implements Serializable {

        @c_2("device_id")
        public String deviceId;

        @c_2("device_model")
        public String deviceModel;

        @c_2("device_name")
        public String deviceName;

        @c_2("device_brand")
        public String deviceBrand;

        @c_2("device_is_certified")
        public boolean deviceIsCertified;

        @c_2("device_offline")
        public boolean deviceOffline;

        @c_2("linked_time")
        public boolean linkedTime;

        /**
         * Default before any payload is applied: audio 0/0, microphone 1, speaker 2, camera 2, and
         * empty ids.
         */
        @c_2("device_config")
        public TVControllerConfig deviceConfig = new TVControllerConfig(
                0,
                0,
                1,
                2,
                2,
                "",
                "");

        /**
         * These three states default to null, unlike deviceConfig.
         */
        @c_2("device_speaker")
        public TVDeviceStateBean deviceSpeaker;

        @c_2("device_camera")
        public TVDeviceStateBean deviceCamera;

        @c_2("device_micro")
        public TVDeviceStateBean deviceMicro;
    }
}
