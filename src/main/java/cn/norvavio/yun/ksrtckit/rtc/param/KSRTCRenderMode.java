package cn.norvavio.yun.ksrtckit.rtc.param;

/** How a video fills its view. getValue is the code the engine takes. */
public enum KSRTCRenderMode {
    RENDER_MODE_HIDDEN(1),
    RENDER_MODE_FIT(2);

    private final int value;

    KSRTCRenderMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
