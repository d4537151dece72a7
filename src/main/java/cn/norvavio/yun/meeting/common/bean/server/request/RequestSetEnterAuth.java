package cn.norvavio.yun.meeting.common.bean.server.request;

import java.io.Serializable;

/** Websocket request "permission.set.audience.enter.auth": sets who may enter and whether entering needs approval. */
public class RequestSetEnterAuth extends RequestCommonCommand<RequestSetEnterAuth.ArgsBean> {
    public RequestSetEnterAuth() {
        command = "permission.set.audience.enter.auth";
    }

    public static class ArgsBean implements Serializable {
        public String access_code;
        public String allow_user_range;
        public boolean join_need_approve;
        public String user_id;
    }
}
