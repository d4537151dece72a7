package cn.norvavio.yun.ksrtckit.rtc.param;

/** Options of a client role change. */
public class KSRTCClientRoleOptions {
    public int audienceLatencyLevel;
}
