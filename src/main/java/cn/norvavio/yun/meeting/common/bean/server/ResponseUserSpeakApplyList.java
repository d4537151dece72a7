/*
 * Server reply carrying the current speak-request list status as its data, printed through that
 * object's own toString when the reply is logged.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class ResponseUserSpeakApplyList extends BaseResponseMessage implements Serializable {

    public ApplySpeakListStatus data;

    @Override
    public String toString() {
        return "ResponseUserSpeakApplyList{" +
                "data=" + data +
                '}';
    }
}
