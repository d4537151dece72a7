package cn.norvavio.yun.meetingsdk.tvlink.bean;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.q.c_2;

import java.io.Serializable;

// 远端设备加入连接事件
public class TVConnectEventBean extends BaseResponseMessage implements Serializable {

    /**
     * Named "args", while TVDeviceOfflineBean names its payload "data".
     */
    @c_2("args")
    public DataBean data;

    public static class DataBean implements Serializable {
        @c_2("device_id")
        public String deviceId;

        @c_2("reason")
        public int reason;
    }
}
