package cn.norvavio.yun.ksrtckit.rtc.param;

/** Bytes per PCM sample. getValue is the code the engine takes. */
public enum KSRTCAudioBytesPerSample {
    TWO_BYTES_PER_SAMPLE(2);

    private final int value;

    KSRTCAudioBytesPerSample(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
