/*
 * A notification that carries, inside data, a list of requests and a total count. Each ListDTO
 * gives the requester's name, account id and type, the kind of request by apply_type, and the
 * request time. Numeric fields are boxed, so a key the server omits reads as null rather than 0.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * socket 申请发言列表差量更新通知
 */
public class NotificationApplyListUpdate extends BaseNotificationMessage implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {


        /**
         * 申请发言列表
         */
        public List<ListDTO> list;

        /**
         * Sent separately from list rather than computed from it.
         */
        public int total;

        public static class ListDTO implements Serializable {

            /**
             * 主持人可以处理申请项
             * 申请发言，1
             * 会议感知使用权限，2
             * 申请接管麦克风权限，3
             */
            public Integer apply_type;

            /**
             * 申请人名称
             */
            public String name;

            /**
             * 申请人wps用户id
             */
            public String account_id;

            /**
             * 申请时间
             */
            public Integer apply_time;

            /**
             * 申请人账号类型，3 企业，1常驻，2访客
             */
            public Integer account_type;

            /**
             * Null when the requester has no picture.
             */
            public String picture_url;

            /**
             * Starts as an empty string, so the field is not null when the key is absent. An
             * explicit JSON null still replaces it with null.
             */
            @SerializedName("unique_id")
            public String unique_id = "";

            /**
             * 是否为查看该事件的主持人同企业
             */
            public Boolean same_company;

            /**
             * Has the same name as the id in MeetingApplyResponse.DataBean.
             */
            public String enter_apply_record_id;
        }
    }
}
