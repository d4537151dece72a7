/*
 * Standalone model of a user-limit push. Unlike the other notifications here, it declares type,
 * data and event itself instead of extending BaseNotificationMessage.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

public class NotificationOutofLimit implements Serializable {

    public String type;
    public DataDTO data;
    public String event;

    public static class DataDTO implements Serializable  {

        public String receiver;
        public String sender;
        public String access_code;
        public String msg;
        public long max_user_amount;
        public long user_amount;
    }
}
