package cn.norvavio.yun.meetingsdk.kit;

/** Outcome of {@code KMeeting.checkMeetingCode}: code 0 when the meeting exists, else the SDK and server error codes. */
public interface ICheckMeetingCode {
    void result(int code, int errorCode, String msg);
}
