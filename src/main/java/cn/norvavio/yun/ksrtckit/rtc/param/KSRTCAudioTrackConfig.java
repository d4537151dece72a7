package cn.norvavio.yun.ksrtckit.rtc.param;

/** Settings of a custom audio track. */
public class KSRTCAudioTrackConfig {
    public boolean enableLocalPlayback = true;
}
