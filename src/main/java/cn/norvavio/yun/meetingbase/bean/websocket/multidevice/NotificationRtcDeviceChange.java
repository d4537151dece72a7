/*
 * A notification whose data key is parsed into rtcDeviceInfo, a MeetingRTCUserBean. @Keep marks
 * the class to be kept during code shrinking, since Gson fills it by reflection.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class NotificationRtcDeviceChange extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public MeetingRTCUserBean rtcDeviceInfo;
}
