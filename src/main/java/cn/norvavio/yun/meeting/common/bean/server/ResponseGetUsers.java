/*
 * Response model with a list of WSUserBean users under data.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseGetUsers extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Not under data; Gson fills it only from a top-level key json, and otherwise it stays null.
     */
    public String json;

    public static class Data implements Serializable{
        public List<WSUserBean> users;
    }
}
