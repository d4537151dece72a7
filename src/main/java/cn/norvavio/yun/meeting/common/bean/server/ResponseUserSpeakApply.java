/*
 * Server reply to a user's request to speak, holding one data object with the apply record id and
 * two mute flags. The nested applyRecordId is read from the inner object's own data key, not from
 * a key named after the field. The reply's toString nests the inner toString, so one log line
 * shows all three values.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseUserSpeakApply extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    @Override
    public String toString() {
        return "ResponseUserSpeakApply{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        @SerializedName("data")
        public String applyRecordId;
        @SerializedName("mute")
        public boolean mute;
        @SerializedName("mute_forbid_open")
        public boolean muteForbidOpen;

        @Override
        public String toString() {
            return "DataBean{" +
                    "applyRecordId='" + applyRecordId + '\'' +
                    ", mute=" + mute +
                    ", muteForbidOpen=" + muteForbidOpen +
                    '}';
        }
    }
}
