package cn.norvavio.yun.ksrtckit.rtc.param;

/** Channel profile. getValue is the code the engine takes. */
public enum KSRTCChannelProfile {
    CHANNEL_PROFILE_COMMUNICATION(0),
    CHANNEL_PROFILE_LIVE_BROADCASTING(1),
    CHANNEL_PROFILE_GAME(2);

    private final int value;

    KSRTCChannelProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
