package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;

/**
 * im消息接收的回调
 */
public interface MeetingOnReceiveMessageListener {
    /**
     * 接收到的消息
     * @param message  接受到的消息
     * @param notViewShowCount 累积的缓存消息数量
     *
     * @return 返回true为自己消费处理，false为SDK继续往下处理
     */
    boolean onReceived(ChatMessage message, int notViewShowCount);


    /**
     * 接收到的消息
     * @param message  接受到的消息
     *
     * @return 返回true为自己消费处理，false为SDK继续往下处理
     */
    boolean onReceived(ChatMessage message);


}
