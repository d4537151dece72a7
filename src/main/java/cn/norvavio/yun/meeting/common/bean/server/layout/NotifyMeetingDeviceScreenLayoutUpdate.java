/*
 * Parsed device layout update whose data is a list of ScreenLayoutBean; data is null when the key
 * is absent.
 */
package cn.norvavio.yun.meeting.common.bean.server.layout;

import java.io.Serializable;
import java.util.List;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Event "meeting.room.device.screen.layout.update": the device screen layouts. */
public class NotifyMeetingDeviceScreenLayoutUpdate extends BaseNotificationMessage implements Serializable {
    public List<ScreenLayoutBean> data;
}
