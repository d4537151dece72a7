/*
 * Mutable holder for one remote video stream's statistics, identified by uid. Every field is a
 * public int starting at 0, so a value that was never set can't be told from a real 0.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Statistics of one remote user's video stream. */
public class KSRTCRemoteVideoInfo {
    public int uid;
    public int delay;
    public int width;
    public int height;
    public int receivedBitrate;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int packetLossRate;
    public int rxStreamType;
    public int totalFrozenTime;
    public int frozenRate;
    public int totalActiveTime;
    public int publishDuration;
}
