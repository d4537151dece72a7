/*
 * Request that approves or refuses one enter-meeting application. The constructor sets the command
 * name, and ArgsBean, sent as args, identifies the application and the applicant.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "user.enter.approve": approves or refuses one enter-meeting application. */
public class RequestEnterMeetingApprove extends RequestCommonCommand<RequestEnterMeetingApprove.ArgsBean> {
    public RequestEnterMeetingApprove() {
        command = "user.enter.approve";
    }

    public static class ArgsBean implements Serializable {
        /**
         * These fields have no SerializedName, so Gson keys them by their field names under its
         * default naming.
         */
        public String account_id;
        public String enter_apply_record_id;
        public int account_type;
        /**
         * If it is not set, this primitive is sent as false.
         */
        public boolean approve_flag;
        public String unique_id;
    }
}
