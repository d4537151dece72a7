/*
 * Holds the event name strings used to tag messages to and from the TV side, one constant per
 * switch, status, identity or leave event.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

import androidx.annotation.Keep;

/**
 * 与协同会议电视端通信使用
 */
@Keep
public class TVEventConstant {

    public static final String TV_EVENT_AUDIO_STATUS_CHANGE = "tv.event.audio.status.change";

    public static final String TV_EVENT_UPDATE_TV_USER_ID = "tv.event.update.tv_user_id";

    /**
     * TVControllerConfig's constructor stamps this value into its event field.
     */
    public static final String TV_EVENT_CONFIG = "tv.event.switch.config";

    public static final String TV_EVENT_SWITCH_SPEAKER = "tv.event.switch.speaker";

    public static final String TV_EVENT_SWITCH_MICROPHONE = "tv.event.switch.microphone";

    public static final String TV_EVENT_SWITCH_AUDIO = "tv.event.switch.audio";

    public static final String TV_EVENT_SWITCH_CAMERA = "tv.event.switch.camera";

    public static final String TV_EVENT_SWITCH_STATUS = "tv.event.switch.status";

    public static final String TV_EVENT_USER_LEAVE_MEETING = "tv.event.user.leave_meeting";

    public static final String TV_EVENT_SWITCH_CAMERA_DEVICE = "tv.event.switch.camera_device";

    public static final String TV_EVENT_NOTIFY_AUDIO_ROUTE_CHANGE = "tv.event.notify_audio_route_change";

    /**
     * The only name here under the ws. prefix rather than tv.event.
     */
    public static final String WS_EVENT_RESPONSE_RESULT = "ws.event.response.result";
}
