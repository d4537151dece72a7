package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "apply.record.list": asks for the record / AI applications of apply_type. */
public class RequestRecordAIApplyList extends RequestCommonCommand<RequestRecordAIApplyList.ArgsBean> {
    public RequestRecordAIApplyList() {
        command = "apply.record.list";
    }

    public static class ArgsBean implements Serializable {
        public String apply_type;
        public int order_type;
    }
}
