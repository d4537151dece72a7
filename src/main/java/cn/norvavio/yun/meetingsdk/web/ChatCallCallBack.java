package cn.norvavio.yun.meetingsdk.web;

import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;

/** Listener of the chat call: its state, the limited scene (busy in a call or meeting) and host actions. */
public interface ChatCallCallBack {
    void statusChanged(CallState callState);

    default void limitedSceneChanged(LimitedSceneBus limitedScene) {
    }

    /** A group chat is entering a meeting with these parameters. */
    default void groupChatMeetingEntering(String param) {
    }

    /** An action the call screen asks the host to carry out. */
    default void callBackAction(int action) {
    }
}
