package cn.norvavio.yun.ksrtckit.rtc.listener;

/** Receives the kit's log lines (see ksrtckit.util.LogUtil). */
public interface IKSRTCLogProxy {
    void i(String tag, String text);

    void e(String tag, String text);

    void d(String tag, String text);
}
