/*
 * Notification message whose nested data payload carries the sender, receiver and access code
 * strings for a remotely accepted call.
 */
package cn.norvavio.yun.meeting.common.bean.server.chatcall;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class RemoteAcceptCallNotify extends BaseNotificationMessage implements Serializable {

    private DataBean data;


    public static class DataBean implements Serializable {

        private String sender;
        private String receiver;
        private String access_code;

    }
}
