/*
 * Push model reusing SetOpenCameraPermissionStatus as data, the same payload type that
 * ResponsePermissionSetOpenCamera carries.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotifyPermissionSetOpenCamera extends BaseNotificationMessage implements Serializable {

    public SetOpenCameraPermissionStatus data;

    /**
     * Same layout as NotifyHostOpenCameraBean.toString, but labelled with this class name.
     */
    @Override
    public String toString() {
        return "NotifyPermissionSetOpenCamera{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                ", data=" + data +
                '}';
    }
}
