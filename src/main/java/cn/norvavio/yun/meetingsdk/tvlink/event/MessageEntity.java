/*
 * Base message posted on SimpleEventBus: an event name plus an optional untyped body.
 */
package cn.norvavio.yun.meetingsdk.tvlink.event;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MessageEntity implements Serializable {

    public String event;
    public Object body;
}
