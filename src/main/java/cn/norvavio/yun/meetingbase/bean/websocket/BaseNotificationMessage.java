/*
 * Base for pushed websocket notifications, tagged by an event name.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import java.io.Serializable;

/**
 * webSocket 展示通知信息， 基类定义
 */
public class BaseNotificationMessage extends BaseMessage implements Serializable {
    public String event;
}
