package cn.norvavio.yun.meetingsdk.app;

/** Builds log lines of two flags between three labels. */
public final class ChatCallManager {
    private ChatCallManager() {
    }

    /** Example: ("a = ", true, false, " b = ", " c = ") gives "a = true b = false c = ". */
    public static StringBuilder concatenate(String first, boolean value1, boolean value2, String second, String third) {
        return new StringBuilder(first).append(value1).append(second).append(value2).append(third);
    }
}
