package cn.norvavio.yun.meetingsdk.bean;

/** The file a web page's file picker returns to the app (JSON from the page's JS call). */
public class MeetingFileBean {
    public DataBean data;

    public static class DataBean {
        public long fileID;
        public String fileName;
        public int fileType;
        public FileData fileData;
    }

    public static class FileData {
        public long size;
        public long groupid;
    }

    @Override
    public String toString() {
        return "MeetingFileBean{fileName=" + (data == null ? null : data.fileName) + '}';
    }
}
