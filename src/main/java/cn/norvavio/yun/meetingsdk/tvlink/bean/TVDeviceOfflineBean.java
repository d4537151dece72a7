/*
 * Unlike the other device beans, this one reads the leaving device's id from the "data" key, not
 * "args".
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 远端设备离开连接事件
public class TVDeviceOfflineBean extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {
        @SerializedName("device_id")
        public String deviceId;
    }

}
