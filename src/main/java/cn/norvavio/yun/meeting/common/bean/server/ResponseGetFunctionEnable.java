/*
 * Response model reporting which features are enabled. Its data holds an ai_minutes block of three
 * booleans, and the toString methods nest through all three levels.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseGetFunctionEnable extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public FunctionEnable data;

    /**
     * For a freshly built block the nested calls give
     * ResponseGetFunctionEnable{data=FunctionEnable{aiMinutes=AIMinutes{meetingEnable=false,
     * userMeetingEnable=false, userEnable=false}}}.
     */
    @Override
    public String toString() {
        return "ResponseGetFunctionEnable{" +
                "data=" + data +
                '}';
    }

    public static class FunctionEnable implements Serializable {

        @SerializedName("ai_minutes")
        public AIMinutes aiMinutes;

        @Override
        public String toString() {
            return "FunctionEnable{" +
                    "aiMinutes=" + aiMinutes +
                    '}';
        }
    }

    public static class AIMinutes implements Serializable {

        /**
         * These false defaults also hold when Gson builds through the implicit constructor and the
         * key is absent.
         */
        @SerializedName("meeting_enable")
        public boolean meetingEnable = false;

        @SerializedName("user_meeting_enable")
        public boolean userMeetingEnable = false;

        @SerializedName("user_enable")
        public boolean userEnable = false;

        @Override
        public String toString() {
            return "AIMinutes{" +
                    "meetingEnable=" + meetingEnable +
                    ", userMeetingEnable=" + userMeetingEnable +
                    ", userEnable=" + userEnable +
                    '}';
        }
    }
}
