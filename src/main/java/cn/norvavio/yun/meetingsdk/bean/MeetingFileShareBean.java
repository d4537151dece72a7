/*
 * Holds the reply to a file-sharing request: a link record with its creator, a top-level link URL
 * and result string, and file and link info blocks. The file type and the link URL each appear
 * twice, at the top level and inside fileinfo or linkinfo. Nothing in this class keeps the two
 * copies in step.
 */
package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

public class MeetingFileShareBean implements Serializable {

    public LinkBean link;

    public String link_url;

    public String result;
    /**
     * Defaults to an empty string, while fileinfo.ftype has no default and stays null until it is
     * set.
     */
    public String ftype = "";
    /**
     * FileInfo and LinkInfo define no toString, so the outer toString prints them as default
     * object text.
     */
    public FileInfo fileinfo;
    public LinkInfo linkinfo;

    @Override
    public String toString() {
        return "MeetingFileShareBean{" +
                "ftype='" + ftype + '\'' +
                ", link=" + link +
                ", link_url='" + link_url + '\'' +
                ", result='" + result + '\'' +
                ", fileinfo=" + fileinfo +
                ", linkinfo=" + linkinfo +
                '}';
    }

    public static class FileInfo {
        public String ftype;
    }

    public static class LinkInfo {
        public String link_url;
    }

    public static class LinkBean {

        public String sid;
        /**
         * Every number in LinkBean is a boxed type, so any of them may be null when unset. fileid
         * is a Long, while the others are Integers.
         */
        public Long fileid;
        public Integer userid;
        public Integer ctime;
        public String chkcode;
        public Integer clicked;
        public Integer groupid;
        public String status;
        public String ranges;
        public String permission;
        public Integer expire_period;
        public Integer expire_time;
        public Integer file_mtime;
        public Integer download_perm;
        public String corp_id;

        @Override
        public String toString() {
            return "LinkBean{" +
                    "sid='" + sid + '\'' +
                    ", fileid=" + fileid +
                    ", userid=" + userid +
                    ", ctime=" + ctime +
                    ", chkcode='" + chkcode + '\'' +
                    ", clicked=" + clicked +
                    ", groupid=" + groupid +
                    ", status='" + status + '\'' +
                    ", ranges='" + ranges + '\'' +
                    ", permission='" + permission + '\'' +
                    ", expire_period=" + expire_period +
                    ", expire_time=" + expire_time +
                    ", file_mtime=" + file_mtime +
                    ", download_perm=" + download_perm +
                    ", creator=" + creator +
                    ", corp_id='" + corp_id + '\'' +
                    '}';
        }

        /**
         * Declared after toString but printed by it. CreatorBean has no toString of its own, so it
         * appears as default object text.
         */
        public CreatorBean creator;


        public static class CreatorBean {
            public Integer id;
            public String name;
            public String avatar;
            public Integer corpid;
        }

    }
}
