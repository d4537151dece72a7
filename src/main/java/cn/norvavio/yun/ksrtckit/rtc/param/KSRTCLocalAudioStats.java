package cn.norvavio.yun.ksrtckit.rtc.param;

/** Statistics of the local audio stream. */
public class KSRTCLocalAudioStats {
    public int numChannels;
    public int sentSampleRate;
    public int sentBitrate;
    public int txPacketLossRate;
}
