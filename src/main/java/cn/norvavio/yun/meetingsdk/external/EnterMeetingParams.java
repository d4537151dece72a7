/*
 * Mutable set of options read when entering a meeting: on/off switches for microphone, speaker and
 * camera, plus an integer route mode whose values are not defined here.
 */
package cn.norvavio.yun.meetingsdk.external;

import androidx.annotation.Keep;

/**
 * 名称：EnterMeetingParams<br>
 * 描述：进入会议可传递的参数实体类<br>
 */
@Keep
public class EnterMeetingParams {

    /**
     * 进入会议是否开启麦克风
     */
    public boolean isOpenMic;

    /**
     * 进入会议是否开启扬声器
     */
    public boolean isOpenSpeaker;

    /**
     * 进入会议是否打开摄像头
     */
    public boolean isOpenCamera;

    /**
     * 声音输出模式类型
     */
    public int speakerRouteMode;


    /**
     * Labels speakerRouteMode as speakerRoute in the output, so log searches need that shorter
     * key.
     */
    @Override
    public String toString() {
        return "EnterMeetingParams{" +
                "isOpenMic=" + isOpenMic +
                ", isOpenSpeaker=" + isOpenSpeaker +
                ", isOpenCamera=" + isOpenCamera +
                ", speakerRoute=" + speakerRouteMode +
                '}';
    }
}
