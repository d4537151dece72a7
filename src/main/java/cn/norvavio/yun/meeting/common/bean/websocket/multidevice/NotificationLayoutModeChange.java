/*
 * Maps a broadcast that switches layout mode; data holds the user id and an integer layout mode,
 * with field names matching the JSON keys.
 */
package cn.norvavio.yun.meeting.common.bean.websocket.multidevice;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

/**
 * 广播：布局模式切换
 */
@Keep
public class NotificationLayoutModeChange extends BaseNotificationMessage implements Serializable {

    public LayoutModeBean data;

    public class LayoutModeBean {
        public String user_id;
        public int layout_mode;
    }
}
