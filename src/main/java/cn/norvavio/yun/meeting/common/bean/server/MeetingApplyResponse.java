/*
 * A response that returns, inside data, the enter_apply_record_id string for a submitted request.
 * NotificationApproveResult carries a field with the same name, which lets the two be compared.
 * toString nests DataBean's text inside its own.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;

public class MeetingApplyResponse extends BaseResponseMessage implements Serializable {

    /**
     * data : {"enter_apply_record_id":"ddd"}
     */

    public DataBean data;

    @Override
    public String toString() {
        return "MeetingApplyResponse{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        /**
         * enter_apply_record_id : ddd
         */

        public String enter_apply_record_id;

        @Override
        public String toString() {
            // Passes the prefix builder and the record id to StringJoinUtil.join to form the text.
            return StringJoinUtil.join(new StringBuilder("DataBean{enter_apply_record_id='"), enter_apply_record_id, "");
        }
    }
}
