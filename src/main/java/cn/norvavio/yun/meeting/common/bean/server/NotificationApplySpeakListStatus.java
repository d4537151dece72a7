/*
 * A notification whose data reuses ApplySpeakListStatus, so it parses the same total and list
 * shape.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

/**
 * socket 申请发言列表状态通知
 */
public class NotificationApplySpeakListStatus extends BaseNotificationMessage implements Serializable {

    public ApplySpeakListStatus data;
}
