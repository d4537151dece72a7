package cn.norvavio.yun.ksrtckit.rtc.param;

/** Audio profile (sample rate, channels, bitrate). getValue is the code the engine takes. */
public enum KSRTCProfile {
    AUDIO_PROFILE_DEFAULT(0),
    AUDIO_PROFILE_SPEECH_STANDARD(1),
    AUDIO_PROFILE_MUSIC_STANDARD(2),
    AUDIO_PROFILE_MUSIC_STANDARD_STEREO(3),
    AUDIO_PROFILE_MUSIC_HIGH_QUALITY(4),
    AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO(5);

    private final int value;

    KSRTCProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
