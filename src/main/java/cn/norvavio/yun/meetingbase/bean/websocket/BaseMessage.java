package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/** A meeting websocket message; type is "request", "response" or "notification". */
public class BaseMessage implements Serializable {
    public String type;
}
