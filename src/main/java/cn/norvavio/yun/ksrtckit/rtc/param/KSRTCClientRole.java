package cn.norvavio.yun.ksrtckit.rtc.param;

/** Role in a live channel. getValue is the code the engine takes. */
public enum KSRTCClientRole {
    CLIENT_ROLE_BROADCASTER(1),
    CLIENT_ROLE_AUDIENCE(2);

    private final int value;

    KSRTCClientRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
