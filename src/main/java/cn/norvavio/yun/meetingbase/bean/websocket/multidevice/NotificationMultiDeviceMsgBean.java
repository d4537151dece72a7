/*
 * Wraps a multi-device notification as an event string plus a data payload typed as
 * NotificationMultiDeviceMsgDataBean.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMultiDeviceMsgBean implements Serializable {

    @SerializedName("event")
    public String event;

    @SerializedName("data")
    public NotificationMultiDeviceMsgDataBean data;

}
