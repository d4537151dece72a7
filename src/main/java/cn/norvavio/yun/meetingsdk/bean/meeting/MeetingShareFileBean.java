/*
 * Java-serializable record of a file shared in a meeting: file id, name and link, when it was
 * shared, the meeting and schedule ids, and the sharing user. Field names are the JSON keys as
 * they stand, since no field has a SerializedName annotation.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MeetingShareFileBean implements Serializable {
    public long id;
    public long file_id;
    public String file_name;
    public String link_url;
    public ShareUserDTO share_user;
    public long time;
    public long meeting_id;
    public long schedule_id;

    /**
     * Unlike the outer bean, this type does not implement Serializable.
     */
    public static class ShareUserDTO {
        public long wps_user_id;
        public String name;
        public String avatar;

        @Override
        public String toString() {
            return "ShareUserDTO{" +
                "wps_user_id=" + wps_user_id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        // share_user is printed through ShareUserDTO.toString, or as null when it is absent.
        return "MeetingShareFileBean{" +
            "id=" + id +
            ", file_id=" + file_id +
            ", file_name='" + file_name + '\'' +
            ", link_url='" + link_url + '\'' +
            ", share_user=" + share_user +
            ", time=" + time +
            ", meeting_id=" + meeting_id +
            ", schedule_id=" + schedule_id +
            '}';
    }
}
