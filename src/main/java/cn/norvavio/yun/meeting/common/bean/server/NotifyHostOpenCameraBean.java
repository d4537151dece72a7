/*
 * Push model whose data payload is a BaseDataBean.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class NotifyHostOpenCameraBean extends BaseNotificationMessage implements Serializable {

    public BaseDataBean data;


    /**
     * Prints the inherited type and event in quotes, then data through its own toString; a null
     * data prints as null.
     */
    @Override
    public String toString() {
        return "NotifyHostOpenCameraBean{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                ", data=" + data +
                '}';
    }
}
