package cn.norvavio.yun.meetingsdk.ui.meeting.index.handler;

/**
 * Receives the rtc engine's connection-state changes and error codes.
 */
public interface IRtcCodeHandler {
    void handleConnectionStatus(int state, int reason);

    void handleErrorCode(int code);
}
