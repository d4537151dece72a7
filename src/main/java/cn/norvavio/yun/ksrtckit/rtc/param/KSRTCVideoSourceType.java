/*
 * Maps video source kinds to int codes and back. The codes run 0 to 12, then 15 and 100, so not
 * every int has a constant.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

public enum KSRTCVideoSourceType {
    VIDEO_SOURCE_CAMERA_PRIMARY(0),
    VIDEO_SOURCE_CAMERA_SECONDARY(1),
    VIDEO_SOURCE_SCREEN_PRIMARY(2),
    VIDEO_SOURCE_SCREEN_SECONDARY(3),
    VIDEO_SOURCE_CUSTOM(4),
    VIDEO_SOURCE_MEDIA_PLAYER(5),
    VIDEO_SOURCE_RTC_IMAGE_PNG(6),
    VIDEO_SOURCE_RTC_IMAGE_JPEG(7),
    VIDEO_SOURCE_RTC_IMAGE_GIF(8),
    VIDEO_SOURCE_REMOTE(9),
    VIDEO_SOURCE_TRANSCODED(10),
    VIDEO_SOURCE_CAMERA_THIRD(11),
    VIDEO_SOURCE_CAMERA_FOURTH(12),
    VIDEO_SOURCE_SPEECH_DRIVEN(15),
    VIDEO_SOURCE_UNKNOWN(100);

    private int value;

    KSRTCVideoSourceType(int value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order. Any code without a match, such as 13 or 14, returns
     * VIDEO_SOURCE_UNKNOWN rather than null.
     */
    public static KSRTCVideoSourceType fromInt(int value) {
        KSRTCVideoSourceType[] values = KSRTCVideoSourceType.values();

        for(KSRTCVideoSourceType item : values) {
            if (item.getValue() == value) {
                return item;
            }
        }

        return KSRTCVideoSourceType.VIDEO_SOURCE_UNKNOWN;
    }

    /**
     * Static twin of getValue(); a null type throws NullPointerException.
     */
    public static int getValue(KSRTCVideoSourceType type){
        return type.value;
    }

    public int getValue(){
        return this.value;
    }
}
