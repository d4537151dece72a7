package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广播：设备变化
 */
public class NotificationRtcDeviceChange extends BaseNotificationMessage implements Serializable {

    /**
     * 数据说明 data	Object	设备发生变更的用户
     */
    @SerializedName("data")
    public MeetingRTCUserBean rtcDeviceInfo;
}
