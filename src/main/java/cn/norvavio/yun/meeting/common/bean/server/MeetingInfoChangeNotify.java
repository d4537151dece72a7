/*
 * A notification whose data holds apply_scene, 0 unless sent, and a boxed Boolean security that
 * stays null when the key is absent.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;

public class MeetingInfoChangeNotify extends BaseNotificationMessage implements Serializable {
    public class Data implements Serializable {
        // 0入会申请 1会议安全模式变更
        public int apply_scene = 0;
        public Boolean security;
    }

    public Data data;
}
