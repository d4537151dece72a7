package cn.norvavio.yun.meetingsdk.agora;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Debug log of a message directly followed by true or false, with no separator. */
public final class ChatCallManager {
    private ChatCallManager() {
    }

    public static void logFlag(String message, String tag, boolean flag) {
        LogUtil.d(tag, new StringBuilder(message).append(flag).toString());
    }
}
