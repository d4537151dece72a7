/*
 * A notification whose data holds two long counters read from duration and duration_free. Both
 * read as 0 when a key is absent, and data is null when the message has no data object.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DurationBalanceNotification extends BaseNotificationMessage implements Serializable {

    /**
     * data : {"duration":50,"duration_free":20}
     * event : im.bus.notify
     * type : alarm_notice
     */
    @SerializedName("data")
    public DurationBalanceNotificationData data;

    public static class DurationBalanceNotificationData implements Serializable {
        /**
         * duration : 50
         * duration_free : 20
         */

        @SerializedName("duration") public long duration;
        @SerializedName("duration_free") public long durationFree;
    }
}
