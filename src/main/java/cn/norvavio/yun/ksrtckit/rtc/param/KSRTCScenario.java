package cn.norvavio.yun.ksrtckit.rtc.param;

/** Audio scenario. getValue is the code the engine takes. */
public enum KSRTCScenario {
    AUDIO_SCENARIO_DEFAULT(0),
    AUDIO_SCENARIO_GAME_STREAMING(3),
    AUDIO_SCENARIO_CHATROOM(5),
    AUDIO_SCENARIO_CHORUS(7),
    AUDIO_SCENARIO_MEETING(8);

    private final int value;

    KSRTCScenario(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
