package cn.norvavio.yun.meetingsdk.rtc;

import cn.norvavio.yun.ksrtckit.rtc.listener.IKSRTCLogProxy;
import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Writes the RTC kit's log lines into the meeting SDK's own log. */
public class KSRtcLogProxy implements IKSRTCLogProxy {
    @Override
    public void i(String tag, String text) {
        LogUtil.i(tag, text);
    }

    @Override
    public void e(String tag, String text) {
        LogUtil.e(tag, text);
    }

    @Override
    public void d(String tag, String text) {
        LogUtil.d(tag, text);
    }
}
