package cn.norvavio.yun.meeting.common.bean.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Payload of a notification that names who sent it and to whom (NotifyHostOpenCameraBean). */
public class BaseDataBean implements Serializable {
    @SerializedName("sender")
    public String sender;
    @SerializedName("receiver")
    public String receiver;

    @Override
    public String toString() {
        return "BaseDataBean{sender='" + sender + "', receiver='" + receiver + "'}";
    }
}
