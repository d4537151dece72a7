package cn.norvavio.yun.ksrtckit.rtc.param;

/** Kind of a custom audio track. getValue is the code the engine takes. */
public enum KSRTCAudioTrackType {
    AUDIO_TRACK_MIXABLE(0),
    AUDIO_TRACK_DIRECT(1);

    private final int value;

    KSRTCAudioTrackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
