package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Server push asking the client to show a toast with data.message. */
public class NotificationShowToast extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {
        @SerializedName("message")
        public String message;
    }
}
