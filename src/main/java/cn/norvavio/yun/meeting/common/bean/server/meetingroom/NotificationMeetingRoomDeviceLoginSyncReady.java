/*
 * Gson model of the device-login sync-ready notification: the base message plus a data object that
 * adds the ready flag to the common room notification fields.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Event user.device.login.sync.ready: the data sync of a device login is ready. */
public class NotificationMeetingRoomDeviceLoginSyncReady extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        /**
         * A message without the ready key leaves this false, the boolean default.
         */
        @SerializedName("ready")
        public boolean ready;
    }
}
