/*
 * Carries a multi-device sync message with per-device RTC configuration for audio, microphone,
 * speaker and camera, plus layout and displayed-content settings, on top of the sender and request
 * fields from NotificationMultiDeviceMsgCommon.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import cn.norvavio.yun.meetingbase.bean.websocket.multidevice.MultiDeviceLayoutConfigBean;
import cn.norvavio.yun.meetingbase.bean.websocket.multidevice.MultiDeviceRTCConfigBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMultiDeviceMsgDataBean extends NotificationMultiDeviceMsgCommon implements Serializable {


    // 音频配置
    @SerializedName("audio_config")
    public MultiDeviceRTCConfigBean audioConfig;


    // 麦克风配置
    @SerializedName("mic_config")
    public MultiDeviceRTCConfigBean micConfig;

    // 扬声器配置
    @SerializedName("speaker_config")
    public MultiDeviceRTCConfigBean speakerConfig;

    // 摄像头配置
    @SerializedName("camera_config")
    public MultiDeviceRTCConfigBean cameraConfig;

    // 布局配置
    @SerializedName("layout_config")
    public MultiDeviceLayoutConfigBean layoutConfig;

    // 显示内容配置
    @SerializedName("show_content_config")
    public ForScreenContentBean forScreenContentBean;

    /**
     * Gson leaves the initializer value 0 in place when error_code is absent from the message.
     */
    @SerializedName("error_code")
    public int errorCode = 0;

}
