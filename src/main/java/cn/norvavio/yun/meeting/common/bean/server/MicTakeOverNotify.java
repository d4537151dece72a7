/*
 * A notification whose data holds one flag, mic_take_over, which is false when absent.
 * MeetingState has a field of the same name.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class MicTakeOverNotify extends BaseNotificationMessage implements Serializable {

    public DataBean data;

    public static class DataBean {
        public boolean mic_take_over;
    }
}
