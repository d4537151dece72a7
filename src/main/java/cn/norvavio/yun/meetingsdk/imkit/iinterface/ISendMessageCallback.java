/*
 * Callback with one method, onSuccess, which receives a ChatMessage.
 */
package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

public interface ISendMessageCallback {

    void onSuccess(ChatMessage chatMessage);
}
