/*
 * Gson-mapped, Java-serializable model of a meeting record: access code, chat id, nested link,
 * room id and start time, each read from the snake_case JSON key named in its annotation. The
 * nested LinkDTO carries the link's own id and URL, and both classes print their fields for
 * logging.
 */
package cn.norvavio.yun.meetingsdk.bean.foreign;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class MeetingInfoForeignBean implements Serializable {
    @SerializedName("access_code")
    public String accessCode;
    @SerializedName("im_chat_id")
    public long chatId;
    @SerializedName("link")
    public LinkDTO link;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("start_time")
    public long startTime;

    /**
     * Kept as a separate serializable type so the link travels with the outer bean when the bean
     * is Java-serialized.
     */
    public static class LinkDTO implements Serializable {
        @SerializedName("link_id")
        public String linkId;
        @SerializedName("link_url")
        public String linkUrl;

        @Override
        public String toString() {
            return "LinkDTO{" +
                "linkId='" + linkId + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        // The link part comes from LinkDTO.toString, or prints null when the JSON had no link;
        // startTime is printed inside quotes even though it is a number.
        return "MeetingInfoForeignBean{" +
            "accessCode='" + accessCode + '\'' +
            ", chatId=" + chatId +
            ", link=" + link +
            ", roomId='" + roomId + '\'' +
            ", startTime='" + startTime + '\'' +
            '}';
    }
}
