package cn.norvavio.yun.ksrtckit.rtc.param;

/** Settings of a last-mile network probe. */
public class KSRTCLastMileProbeConfig {
    public boolean probeUplink = true;
    public boolean probeDownlink = true;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
