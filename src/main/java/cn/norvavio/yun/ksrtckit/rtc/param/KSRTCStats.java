/*
 * Mutable snapshot of channel-wide statistics: byte totals, bit rates, loss rates, delays, the
 * user count and device load. All fields are zero until filled.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Channel statistics reported by the engine. */
public class KSRTCStats {
    public int totalDuration;
    public int txBytes;
    public int rxBytes;
    public int txAudioBytes;
    public int txVideoBytes;
    public int rxAudioBytes;
    public int rxVideoBytes;
    public int txKBitRate;
    public int txAudioKBitRate;
    public int rxAudioKBitRate;
    public int txVideoKBitRate;
    public int rxVideoKBitRate;
    public int users;
    public int lastmileDelay;
    public int txPacketLossRate;
    public int rxPacketLossRate;
    /**
     * The CPU and memory usage fields are doubles, while the other fields are ints, so only these
     * keep fractions.
     */
    public double cpuTotalUsage;
    public double cpuAppUsage;
    public int gatewayRtt;
    public double memoryAppUsageRatio;
    public double memoryTotalUsageRatio;
    public int memoryAppUsageInKbytes;
}
