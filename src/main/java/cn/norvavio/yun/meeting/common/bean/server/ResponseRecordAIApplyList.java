/*
 * Response model for a record apply list. Its data gives a view permission, an apply type and one
 * entry per request.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseRecordAIApplyList extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean  implements Serializable{

        public String record_view_permission;
        public String apply_type;
        public List<ListDTO> list;

        public static class ListDTO {

            /**
             * Boxed Integers, so a missing apply_status or apply_time stays null, and unboxing it
             * to int would throw NullPointerException.
             */
            public Integer apply_status;
            public String host_unique_id;
            public String name;
            public String type;
            public String user_id;
            public Integer apply_time;
            public String unique_id;
            public String id;
        }
    }
}
