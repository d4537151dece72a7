package cn.norvavio.yun.meeting.common.bean.server.request;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/** A request that carries its own request id, echoed back by the server's answer. */
public class RequestIdCommonCommand<T> extends RequestCommonCommand<T> {
    @SerializedName("request_id")
    public String requestId = UUID.randomUUID().toString();
}
