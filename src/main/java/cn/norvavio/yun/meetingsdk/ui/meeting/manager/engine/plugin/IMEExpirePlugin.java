package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

/** Meeting expiry: tells the server that the hang-up countdown was cancelled. */
public interface IMEExpirePlugin {
    void sendMeetingHangupCancelMsg();
}
