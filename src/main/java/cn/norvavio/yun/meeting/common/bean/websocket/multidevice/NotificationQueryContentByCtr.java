package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

/**
 * 通知 查询手控
 */
@Keep
public class NotificationQueryContentByCtr extends BaseNotificationMessage implements Serializable {
}
