/*
 * Gives three static notify methods that take a ChatCallCallBack plus a scene, message or state
 * value, and all three have empty bodies, so the callback is never called.
 */
package cn.norvavio.yun.meetingsdk.web;

import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus;

/**
 * No-op defaults for {@link ChatCallCallBack}.
 */
public final class ChatCallDispatcher {

    public static void notifyChatCallLimitedScene(ChatCallCallBack callBack, LimitedSceneBus limitedSceneBus) {
    }

    public static void notifyChatCallMessage(ChatCallCallBack callBack, String entityMessage) {
    }

    public static void notifyChatCallState(ChatCallCallBack callBack, int state) {
    }
}
