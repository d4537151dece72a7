package cn.norvavio.yun.ksrtckit.rtc.param;

/** Dual (big and small) stream mode. getValue is the code the engine takes. */
public enum KSRTCSimulcastStreamMode {
    AUTO_SIMULCAST_STREAM(-1),
    DISABLE_SIMULCAST_STREAM(0),
    ENABLE_SIMULCAST_STREAM(1);

    private final int value;

    KSRTCSimulcastStreamMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
