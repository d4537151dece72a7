/*
 * Serializable message made of an event name and an optional typed body; serializing it also
 * requires the body to be serializable.
 */
package cn.norvavio.yun.meetingbase.event;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MessageEntity<T> implements Serializable {

    public MessageEntity() {
    }

    public MessageEntity(String event) {
        this.event = event;
    }

    public MessageEntity(String event, T body) {
        this.event = event;
        this.body = body;
    }

    public String event;

    public T body;

}
