/*
 * Carries four int states for one participant's audio, microphone, loudspeaker and camera, each
 * read from its snake_case JSON key and printed by toString for logging.
 */
package cn.norvavio.yun.meetingbase.bean.websocket.multidevice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingRTCDeviceStatusBean implements Serializable {

    /**
     * 音频状态
     */
    @SerializedName("audio_state")
    public int audioState;

    /**
     * 麦克风状态
     */
    @SerializedName("mic_state")
    public int micState;

    /**
     * 扬声器状态
     */
    @SerializedName("loudspeaker_state")
    public int speakerState;

    /**
     * 摄像头状态
     */
    @SerializedName("camera_state")
    public int cameraState;

    /**
     * The label printed is RtcDeviceStatus rather than the class name, which matters when matching
     * log lines to this type.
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
