package cn.norvavio.yun.ksrtckit.rtc.param;

/** Result of a last-mile network probe. */
public class KSRTCLastmileProbeResult {
    public int state;
    public int rtt;
}
