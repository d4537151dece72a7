/*
 * A notification whose data is a full ContentLayoutBean, so a pushed layout parses into the same
 * tree of layouts, settings and items.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * socket content_layout_data_changed 通知消息的bean参数
 */
public class NotificationContentLayoutBean extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public ContentLayoutBean data;
}
