package cn.norvavio.yun.meeting.common.bean.server.layout;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Event "meeting.room.screen.info.update": the meeting-room screens and their layouts. */
public class NotifyMeetingDeviceScreenInfo extends BaseNotificationMessage implements Serializable {
    public MeetingRoomScreenLayout data;
}
