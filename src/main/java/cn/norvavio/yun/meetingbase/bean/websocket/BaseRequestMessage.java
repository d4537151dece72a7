/*
 * Base for outgoing websocket requests, named by a command.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/**
 * webSocket 请求消息， 基类定义
 */
public class BaseRequestMessage extends BaseMessage implements Serializable {
    public String command;
}
