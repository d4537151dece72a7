package cn.norvavio.yun.meetingsdk.ui.home.history.bean;

import java.util.List;

/** One past meeting as the history list request answers it (JSON names as the server sends them). */
public class HistoryItemBean {
    public long id;
    public int meeting_provider;
    public String access_code;
    public String subject;
    /** Seconds. */
    public long start_time;
    public long end_time;
    public CreatorDTO creator;
    public BookDTO booking;
    public List<ShareFilesDTO> share_files;
    public List<Long> record_task_ids;

    public static class CreatorDTO {
        public long wps_user_id;
        public String name;
    }

    public static class ShareFilesDTO {
        public long file_id;
        public String file_name;
        public String link_url;
    }

    /** The schedule the meeting was booked from, with its attachments. */
    public static class BookDTO {
        public long taskId;
        public long teamID;
        public List<MeetingAttach> attachments;

        public static class MeetingAttach {
            public long wpsFileId;
            public String fileName;
            public String linkPc;
        }
    }
}
