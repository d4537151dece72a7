package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

import java.util.List;

/**
 * Pushes chat events (unread count, sends, received messages, connection status, clears) out to
 * IChatIMClient callbacks registered through registerCallback.
 */
public interface IMBroadCastInterface {
    /**
     * 未读数
     * @param unreadCount
     */
    void broadCastUnReadCount(int unreadCount);

    /**
     * 发送成功
     * @param chatMessage
     */
    void broadCastSendSuccess(ChatMessage chatMessage);

    /**
     * 发送失败
     * @param sendStatus
     */
    void broadCastSendFailed(int sendStatus);

    /**
     * 接收消息
     * @param chatMessage
     */
    void broadCastOnReceived(ChatMessage chatMessage);

    /**
     * 链接状态
     * @param status
     */
    void broadCastConnectStatus(int status);

    /**
     * 发出通知
     * @param messageCount
     */
    void broadCastNotify(int messageCount);

    /**
     * 清除成功
     */
    void broadCastClearSuccess();

    /**
     * 推送所有消息到sdk客户端
     * @param content
     */
    void pushAllMessageToClient(List<ChatMessage> content);

    /**
     * 注册
     */
    void registerCallback(IChatIMClient callback);

    /**
     * 解注册
     */
    void unregisterCallback(IChatIMClient callback);
}
