package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

/**
 * Buttons of a call screen. Every call answers accept and refuse; a group call has no own
 * cancel, hang-up, speaker or microphone handling, so those are left out by default.
 */
public interface IMEChatCallPlugin {
    void onClickAccept();

    void onClickRefuse();

    default void onClickCancel(int cancelType) {
    }

    default void onClickHangup() {
    }

    default void onClickChatCallSpeaker() {
    }

    default void onClickChatCallMicroPhone() {
    }

    default void audioPermissionGrantedOrRefuse(Boolean granted) {
    }
}
