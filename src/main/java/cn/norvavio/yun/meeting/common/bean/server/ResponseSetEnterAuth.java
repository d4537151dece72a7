/*
 * Server reply after setting who may enter a meeting: its data object tells whether joining needs
 * approval and which user range may join.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseSetEnterAuth extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        public boolean join_need_approve; //是否需要审核
        public String allow_user_range; //加入会议权限
    }
}
