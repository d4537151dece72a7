/*
 * Push model with a single flag, alert_open_video, under data; a missing key reads as false.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotifyMeetingStart extends BaseNotificationMessage implements Serializable {

    public DataBean data;

    public static class DataBean {

        public boolean alert_open_video;
    }
}
