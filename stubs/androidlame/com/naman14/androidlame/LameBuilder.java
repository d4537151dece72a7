// Stand-in for com.naman14.androidlame.LameBuilder of TAndroidLame (JitPack only, not served):
// keeps the settings the code gives and builds an AndroidLame stand-in from them.
package com.naman14.androidlame;

public class LameBuilder {
    int inSampleRate = 44100, outChannels = 2, outBitrate = 128, outSampleRate, quality = 5;

    public LameBuilder setInSampleRate(int rate) { inSampleRate = rate; return this; }

    public LameBuilder setOutChannels(int channels) { outChannels = channels; return this; }

    public LameBuilder setOutBitrate(int bitrate) { outBitrate = bitrate; return this; }

    public LameBuilder setOutSampleRate(int rate) { outSampleRate = rate; return this; }

    public LameBuilder setQuality(int quality) { this.quality = quality; return this; }

    public AndroidLame build() { return new AndroidLame(this); }
}
