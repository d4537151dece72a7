/*
 * Summarises one meeting recording: its ids, start time and duration, view and thumbnail URLs, and
 * two permission ranges. copy makes a field-by-field duplicate. MeetingBookingFileBean.trans turns
 * an instance into a displayable file entry, treating start_time and duration as seconds.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

public class MeetingRecordSimpleBean implements Serializable {

    public long record_id;
    public long file_id;
    public long start_time;
    public long duration;
    public long meeting_id;
    public String view_url;
    public String thumbnail_url;
    /**
     * Starts true, so an instance counts as having a media file unless the field is set to false.
     */
    public boolean has_record_media = true;

    public String view_permission_range;

    //base_info 里面user  user_permission_range
    public String user_permission_range;

    /**
     * Returns null for null input. Otherwise it returns a new instance with all ten fields copied.
     * The strings are shared references but cannot change, so editing a field on the copy leaves
     * the source as it was. A field added to the class must be added here too, or copies will keep
     * its default.
     */
    public static MeetingRecordSimpleBean copy(MeetingRecordSimpleBean item) {
        if (item == null) {
            return null;
        }

        MeetingRecordSimpleBean bean = new MeetingRecordSimpleBean();

        bean.record_id = item.record_id;
        bean.file_id = item.file_id;
        bean.start_time = item.start_time;
        bean.duration = item.duration;
        bean.meeting_id = item.meeting_id;
        bean.view_url = item.view_url;
        bean.thumbnail_url = item.thumbnail_url;
        bean.has_record_media = item.has_record_media;
        bean.view_permission_range = item.view_permission_range;
        bean.user_permission_range = item.user_permission_range;

        return bean;
    }


    @Override
    public String toString() {
        return "MeetingRecordSimpleBean{" +
                "record_id=" + record_id +
                ", file_id=" + file_id +
                ", start_time=" + start_time +
                ", duration=" + duration +
                ", meeting_id=" + meeting_id +
                ", view_url='" + view_url + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", has_record_media=" + has_record_media +
                ", view_permission_range='" + view_permission_range + '\'' +
                ", user_permission_range='" + user_permission_range + '\'' +
                '}';
    }
}
