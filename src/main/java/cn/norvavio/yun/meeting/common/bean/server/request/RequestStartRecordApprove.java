/*
 * Request that approves or refuses a record application. ArgsBean, sent as args, names the
 * application, the view permission of the recording, and the approve and delete flags.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "apply.record.approve": approves or refuses a record application. */
public class RequestStartRecordApprove extends RequestCommonCommand<RequestStartRecordApprove.ArgsBean> {
    public RequestStartRecordApprove() {
        command = "apply.record.approve";
    }

    public static class ArgsBean implements Serializable {
        public String apply_record_id;
        public String record_view_permission;
        /**
         * Both flags are primitives, so any flag left unset goes out as false.
         */
        public boolean approve_flag;
        public boolean delete;
    }
}
