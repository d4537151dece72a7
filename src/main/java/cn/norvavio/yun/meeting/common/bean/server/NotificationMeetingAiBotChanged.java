/*
 * A notification carrying one value, allowAiBot, which Gson reads through
 * StrictNullableBooleanTypeAdapter instead of its default Boolean handling. The field is a boxed
 * Boolean that uses the same adapter as MeetingState.allowAiBot.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingAiBotChanged extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        /**
         * 会议感知AI 为true时不加入 ai user， 为false时加入 ai user
         */
        @SerializedName("allow_ai_bot")
        @JsonAdapter(StrictNullableBooleanTypeAdapter.class)
        public Boolean allowAiBot;

    }
}
