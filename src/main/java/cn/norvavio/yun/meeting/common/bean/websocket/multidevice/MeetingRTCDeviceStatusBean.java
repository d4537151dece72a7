/*
 * Holds four integer states for a user's RTC devices (audio, microphone, loudspeaker and camera),
 * read by Gson from snake_case keys.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingRTCDeviceStatusBean implements Serializable {
    // 音频状态
    @SerializedName("audio_state")
    public int audioState;

    // 麦克风状态
    @SerializedName("mic_state")
    public int micState;

    // 喇叭状态
    @SerializedName("loudspeaker_state")
    public int speakerState;

    // 摄像头状态
    @SerializedName("camera_state")
    public int cameraState;


    /**
     * Labels itself RtcDeviceStatus and names the loudspeaker value speakerState, following the
     * Java field rather than the JSON key.
     */
    @Override
    public String toString() {
        return "RtcDeviceStatus{" +
                "audioState=" + audioState +
                ", micState=" + micState +
                ", speakerState=" + speakerState +
                ", cameraState=" + cameraState +
                '}';
    }
}
