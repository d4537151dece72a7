/*
 * Holds audio settings as public mutable fields set through three constructors; a field that a
 * constructor does not take keeps its default of 0, and toString prints all four.
 */
package cn.norvavio.yun.ksrtckit.rtc.audio;

/**
 * 音频参数
 */
public class KSRTCAudioParams {
    public int sampleRate;
    public int channel = 0;
    public int mode = 0;
    public int samplesPerCall = 0;

    /**
     * Channel, mode and samplesPerCall stay 0 here.
     */
    public KSRTCAudioParams(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public KSRTCAudioParams(int sampleRate, int channel, int mode, int samplesPerCall) {
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.mode = mode;
        this.samplesPerCall = samplesPerCall;
    }

    /**
     * Mode and samplesPerCall stay 0.
     */
    public KSRTCAudioParams(int sampleRate, int channel) {
        this.sampleRate = sampleRate;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "KSRTCAudioParams{" + "sampleRate=" + sampleRate + ", channel=" + channel + ", mode=" + mode + ", samplesPerCall=" + samplesPerCall + '}';
    }
}
