/*
 * Gson maps the message's "args" object to data, giving the connecting device's id and an integer
 * reason code not interpreted here.
 */
package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 远端设备加入连接事件
public class TVConnectEventBean extends BaseResponseMessage implements Serializable {

    @SerializedName("args")
    public DataBean data;

    public static class DataBean implements Serializable {
        @SerializedName("device_id")
        public String deviceId;

        @SerializedName("reason")
        public int reason;
    }
}
