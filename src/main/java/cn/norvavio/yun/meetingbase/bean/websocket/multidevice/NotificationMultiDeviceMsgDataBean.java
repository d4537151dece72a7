/*
 * Payload of a multi-device notification, with separate on and forced settings for the mic,
 * speaker and camera, a layout config and an error code, on top of the request and sender fields
 * it inherits. Any config absent from the JSON stays null, and errorCode stays 0.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMultiDeviceMsgDataBean extends NotificationMultiDeviceMsgCommon implements Serializable {

    @SerializedName("mic_config")
    public MultiDeviceRTCConfigBean micConfig;

    @SerializedName("speaker_config")
    public MultiDeviceRTCConfigBean speakerConfig;

    @SerializedName("camera_config")
    public MultiDeviceRTCConfigBean cameraConfig;

    @SerializedName("layout_config")
    public MultiDeviceLayoutConfigBean layoutConfig;

    // 错误码
    @SerializedName("error_code")
    public int errorCode;

}
