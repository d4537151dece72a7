/*
 * Gson model of a push reporting a speaker change. It carries the old and new speaker as user id,
 * unique id and wps uid under data.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingSpeakerChanged extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable{

        @SerializedName("receiver")
        public String receiver;
        @SerializedName("sender")
        public String sender;
        @SerializedName("access_code")
        public String accessCode;
        /**
         * This field has no annotation, so under Gson's default naming it binds to the JSON key
         * reason by its field name.
         */
        public long reason;
        @SerializedName("old_speaker_user_id")
        public String oldSpeakerUserId;
        @SerializedName("new_speaker_user_id")
        public String newSpeakerUserId;
        @SerializedName("old_speaker_unique_id")
        public String oldSpeakerUniqueId;
        @SerializedName("new_speaker_unique_id")
        public String newSpeakerUniqueId;
        /**
         * Primitive longs, so absent wps uid keys leave 0 rather than null.
         */
        @SerializedName("old_speaker_wps_uid")
        public long oldSpeakerWpsUserId;
        @SerializedName("new_speaker_wps_uid")
        public long newSpeakerWpsUserId;
    }
}
