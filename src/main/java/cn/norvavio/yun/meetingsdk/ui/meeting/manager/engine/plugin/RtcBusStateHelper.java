/*
 * Static hooks for RTC bus audio, video, mute and status updates. Every method here ignores its
 * arguments and has no effect, so calls through it change no state.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

public final class RtcBusStateHelper {

    public static void updateRtcAudioState(IMeetingEngineRtcBusPlugin plugin, boolean enable, boolean isShowToast) {
        //do nothing
    }

    public static void updateRtcVideoState(IMeetingEngineRtcBusPlugin plugin, boolean enable, boolean isShowToast) {
        //do nothing
    }

    public static void setRtcBusMuted(IMeetingEngineRtcBusPlugin plugin, boolean isMuted) {
        //do nothing
    }

    public static void onRtcBusStatus(IMeetingEngineRtcBusPlugin plugin, int status) {
        //do nothing
    }
}
