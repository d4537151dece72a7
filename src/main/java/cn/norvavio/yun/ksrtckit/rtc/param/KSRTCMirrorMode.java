package cn.norvavio.yun.ksrtckit.rtc.param;

/** Mirror mode of a rendered video. getValue is the code the engine takes. */
public enum KSRTCMirrorMode {
    VIDEO_MIRROR_AUTO(0),
    VIDEO_MIRROR_MODE_ENABLED(1),
    VIDEO_MIRROR_MODE_DISABLED(2);

    private final int value;

    KSRTCMirrorMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
