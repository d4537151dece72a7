/*
 * One device setting in a multi-device message: whether it is on, and whether it is forced. Both
 * stay false when absent from the JSON.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiDeviceRTCConfigBean implements Serializable {
    /**
     * 是否打开
     */
    @SerializedName("on")
    public boolean on;

    /**
     * 是否强制设置
     */
    @SerializedName("is_forced")
    public boolean isForced;
}
