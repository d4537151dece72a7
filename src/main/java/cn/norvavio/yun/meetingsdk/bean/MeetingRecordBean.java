package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/**
 * One recording of a meeting as the record list (ApiConstant.RECORD_LIST) returns it; the full
 * form of MeetingRecordSimpleBean. start_time and duration are in seconds.
 */
public class MeetingRecordBean implements Serializable {

    public long record_id;
    public long file_id;
    public long start_time;
    public long duration;
    public long meeting_id;
    public String view_url;
    public String thumbnail_url;
    public boolean has_record_media = true;
    public String view_permission_range;
    public String user_permission_range;
}
