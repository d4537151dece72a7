/*
 * Parses the server's notice that a joined user changed: the user record, an action code and a
 * user id. REFRESH, ADD and REMOVE hold the codes 0, 1 and 2 that the action javadoc lists.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserUpdateNotification extends BaseNotificationMessage implements Serializable {

    public static final int REFRESH = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    @SerializedName("data")
    public UserUpdateNotificationData data;

    public static class UserUpdateNotificationData implements Serializable {

        /**
         * action: 0--刷新数据
         *         1--增加数据
         *         2--删除数据
         */
        @SerializedName("user")
        public WSUserBean user;
        /**
         * Declared as a long, so comparing it with the int constants widens them; action == ADD
         * holds when the payload sends 1.
         */
        @SerializedName("action")
        public long action;
        @SerializedName("user_id")
        public String userID;

        public int itemUpdateType = 0; // TODO 这里先在数据上维护一份
        /**
         * Like itemUpdateType, it has no SerializedName, so Gson reads and writes it under the key
         * json.
         */
        public String json;
    }
}
