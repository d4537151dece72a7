/*
 * Abstract ISendMessageCallback base: subclasses must supply onSuccess, while onAttached and
 * onError are empty methods they may override.
 */
package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

/**
 * 发送消息回调默认实现，只需要实现 success
 */
public abstract class DefaultSendMessageCallback implements ISendMessageCallback {

    @Override
    public abstract void onSuccess(ChatMessage chatMessage);

    public void onAttached(ChatMessage message) {

    }

    public void onError(ChatMessage message, int errorCode) {

    }
}
