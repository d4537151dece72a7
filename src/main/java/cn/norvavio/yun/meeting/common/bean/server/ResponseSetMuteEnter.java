/*
 * Server reply after setting mute on entry. Its data carries a boolean and an int mute setting,
 * which read as false and 0 when their keys are absent.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseSetMuteEnter extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        public boolean audience_rtc_join_mute_mic = false;
        public int join_mute_mic = 0;
    }
}
