package com.cydelix.sdk.audiorouter;

/** The audio output route: 0 speaker, 1 earpiece, 2 wired headset, 3 bluetooth, -1 none. */
public enum AudioRouterType {
    NONE(-1, "none"), SPEAKER(0, "speaker"), EARPIECE(1, "earpiece"), WIRED_HEADSET(2, "wired headset"), BLUETOOTH(3, "bluetooth");

    private final int value;
    private final String description;

    AudioRouterType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() { return value; }

    public String getDescription() { return description; }

    /** The route of that code; NONE for any other. */
    public static AudioRouterType enumOf(int value) {
        for (AudioRouterType t : values()) if (t.value == value) return t;
        return NONE;
    }
}
