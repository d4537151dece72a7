/*
 * Push model giving a count for the meeting named by access_code. The count is a primitive int, so
 * it reads as 0 when absent.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotificationWaitCount extends BaseNotificationMessage implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String access_code;
        public int count;
    }
}
