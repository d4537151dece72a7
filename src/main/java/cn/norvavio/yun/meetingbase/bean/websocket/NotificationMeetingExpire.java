package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Meeting expiry notice: reason 1 starts the hang-up countdown to expireTime, 2 cancels it. */
public class NotificationMeetingExpire extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {
        /** Epoch seconds at which the meeting ends. */
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("expire_reason")
        public int expireReason;

        public DataBean() {
        }

        public DataBean(long expireTime, int expireReason) {
            this.expireTime = expireTime;
            this.expireReason = expireReason;
        }
    }
}
