/*
 * Response model whose data wraps one AISummaryOperator. The unannotated operator field is read
 * from the key operator.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAISummaryOperator extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public Data data;

    public static class Data {
        public AISummaryOperator operator;
    }
}
