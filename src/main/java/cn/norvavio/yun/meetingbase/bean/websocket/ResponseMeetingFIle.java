/*
 * Models a reply whose data object describes one meeting file: its URL, id, name, size and type,
 * plus a nested object with the file's share-link details. Gson fills each field from the
 * snake_case JSON key named by @SerializedName. Both nested classes are Serializable, so the whole
 * reply can be passed on as a single Serializable value.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseMeetingFIle extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataDTO data;

    public static class DataDTO implements Serializable {
        @SerializedName("file_url")
        public String fileUrl;
        @SerializedName("file_link_info")
        public FileLinkInfoDTO fileLinkInfo;
        @SerializedName("file_id")
        public long fileId;
        @SerializedName("file_name")
        public String fileName;
        /**
         * Held as an int, so the size is limited to the int range.
         */
        @SerializedName("file_size")
        public int fileSize;
        @SerializedName("file_type")
        public int fileType;

        /**
         * Share-link details for the file: creator and group ids, the expire time and the expire
         * period are longs, while status, sid, permission and ranges are kept as raw strings.
         */
        public static class FileLinkInfoDTO implements Serializable {
            @SerializedName("status")
            public String status;
            @SerializedName("sid")
            public String sid;
            @SerializedName("permission")
            public String permission;
            @SerializedName("creator_id")
            public long creatorId;
            @SerializedName("expire_time")
            public long expireTime;
            @SerializedName("group_corpid")
            public long groupCorpid;
            @SerializedName("group_id")
            public long groupId;
            @SerializedName("ranges")
            public String ranges;
            @SerializedName("expire_period")
            public long expirePeriod;
        }
    }
}
