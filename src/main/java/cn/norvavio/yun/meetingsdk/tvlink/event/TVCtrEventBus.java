/*
 * Posts TV remote-control events on SimpleEventBus. Each method builds a MessageEntity under a
 * fixed "tv.event." or "ws.event." name and posts it at once. The switch methods carry their int
 * argument boxed as the body, while response and tvUserLeaveMeeting send no body. postConfig
 * gathers all five switch values into one TVControllerConfig event. Observers tell events apart
 * only by the event string, so these literals must match what listeners compare against.
 */
package cn.norvavio.yun.meetingsdk.tvlink.event;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.tvlink.TVControllerConfig;

/**
 * 电视遥控相关事件
 */
@Keep
public class TVCtrEventBus {
    public static class TVCtrEventBusHolder {
        public static final TVCtrEventBus instance = new TVCtrEventBus();
    }

    public static TVCtrEventBus getInstance() {
        return TVCtrEventBusHolder.instance;
    }

    private TVCtrEventBus() {
    }

    /**
     * 参数发生变化
     */
    public void postConfig(int audioEnable,
                           int microphoneSwitch,
                           int speakerSwitch,
                           int cameraSwitch,
                           int cameraSwitchDevice
    ) {
        // Whatever the builder returns must be a MessageEntity, and the event name is set only
        // after build.
        MessageEntity event = new TVControllerConfig.Builder()
                .setAudioEnable(audioEnable)
                .setMicrophoneSwitch(microphoneSwitch)
                .setSpeakerSwitch(speakerSwitch)
                .setCameraSwitch(cameraSwitch)
                .setCameraSwitchDevice(cameraSwitchDevice)
                .build();

        event.event = "tv.event.switch.config";
        SimpleEventBus.getInstance().post(event);
    }

    /**
     * 麦克风设置
     */
    public void switchMicrophone(int microphoneSwitch) {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.switch.microphone";
        // The int is autoboxed to Integer, so observers must cast body to Integer.
        event.body = microphoneSwitch;
        SimpleEventBus.getInstance().post(event);
    }

    /**
     * 扬声器设置
     */
    public void switchSpeaker(int speakerSwitch) {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.switch.speaker";
        event.body = speakerSwitch;
        SimpleEventBus.getInstance().post(event);
    }

    /**
     * switch camera set.
     */
    public void switchCamera(int cameraSwitch) {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.switch.camera";
        event.body = cameraSwitch;
        SimpleEventBus.getInstance().post(event);
    }

    /**
     * camera device.
     */
    public void switchCameraDevice(int value) {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.switch.camera_device";
        event.body = value;
        SimpleEventBus.getInstance().post(event);
    }


    /**
     * audio change
     */
    public void switchAudio(int audioEnable) {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.switch.audio";
        event.body = audioEnable;
        SimpleEventBus.getInstance().post(event);
    }

    /**
     * 收到服务信息
     */
    public void response() {
        // The body stays null, so observers should react only to the event name.
        MessageEntity event = new MessageEntity();
        event.event = "ws.event.response.result";
        SimpleEventBus.getInstance().post(event);
    }

    public void tvUserLeaveMeeting() {
        MessageEntity event = new MessageEntity();
        event.event = "tv.event.user.leave_meeting";
        SimpleEventBus.getInstance().post(event);
    }

}
