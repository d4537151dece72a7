/*
 * Contract for posting a single message, or a batch of messages, to listeners.
 */
package cn.norvavio.yun.meetingbase.event;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface MessageListener {
    /**
     * 发送消息
     */
    <T> void post(MessageEntity<T> obj);

    /**
     * 批量发送消息
     */
    <T> void post(List<MessageEntity<T>> objs);
}
