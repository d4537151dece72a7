package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** A multi-device control notification (user.device.*): the event and its device data. */
public class NotificationMultiDeviceMsgBean extends BaseNotificationMessage implements Serializable {
    public NotificationMultiDeviceMsgDataBean data;
}
