package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/** Common supertype of the data part of meeting notifications (the websocket "data" object). */
public class NotificationMeetingMsgDataBase implements Serializable {
}
