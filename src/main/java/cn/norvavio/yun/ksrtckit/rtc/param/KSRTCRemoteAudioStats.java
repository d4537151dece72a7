/*
 * Mutable holder for one remote audio stream's receive statistics, identified by uid. Every field
 * is a public int that starts at 0, so a value that was never filled reads as 0 rather than as
 * missing.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Statistics of one remote user's audio stream. */
public class KSRTCRemoteAudioStats {
    public int uid;
    public int quality;
    public int networkTransportDelay;
    public int jitterBufferDelay;
    public int audioLossRate;
    public int numChannels;
    public int receivedSampleRate;
    public int receivedBitrate;
    public int totalFrozenTime;
    public int frozenRate;
    public int totalActiveTime;
    public int publishDuration;
    public int qoeQuality;
    public int qualityChangedReason;
    public int mosValue;
}
