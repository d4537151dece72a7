/*
 * Holds the layout mode for a multi-device display; it stays 0 when layout_mode is absent from the
 * JSON.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiDeviceLayoutConfigBean implements Serializable {

    /**
     * 布局方式
     */
    @SerializedName("layout_mode")
    public int layoutMode = 0;
}
