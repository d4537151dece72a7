package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat;

import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

/**
 * A chat screen's listener for received meeting messages; nLeft is how many are still to come in
 * the same batch. Returns whether the message was consumed.
 */
public interface OnReceiveMessageListener {
    boolean onReceived(ChatMessage message, int nLeft);
}
