package cn.norvavio.yun.meetingsdk.kit;

/** Outcome of {@code KMeeting.login}: code 0 with the session id, or an error code and message. */
public interface ILogin {
    void result(int code, String msg, String wpsSid);
}
