package cn.norvavio.yun.ksrtckit.rtc.param;

/** Content kind of a screen share. getValue is the code the engine takes. */
public enum KSRTCScreenScenarioType {
    SCREEN_SCENARIO_DOCUMENT(1),
    SCREEN_SCENARIO_GAMING(2),
    SCREEN_SCENARIO_VIDEO(3);

    private final int value;

    KSRTCScreenScenarioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
