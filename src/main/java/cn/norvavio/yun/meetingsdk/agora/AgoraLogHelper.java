package cn.norvavio.yun.meetingsdk.agora;

/** Debug log of an RTC setting followed by its flag, as FlagLogger writes it. */
public final class AgoraLogHelper {
    private AgoraLogHelper() {
    }

    public static void logWithFlag(String message, String tag, boolean flag) {
        FlagLogger.log(message, tag, flag);
    }
}
