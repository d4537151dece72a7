/*
 * Response model describing a meeting file. It gives id, name, type, url, size, a security flag
 * and group details, plus nested link info under file_link_info.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseMeetingFIle extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public DataDTO data;

    /**
     * Mixes camelCase fields with snake_case ones such as group_id. Each field is bound by its
     * annotation, so the Java names do not change the JSON keys.
     */
    public static class DataDTO  implements Serializable{

        @SerializedName("file_id")
        public long fileId;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("file_type")
        public int fileType;
        @SerializedName("file_url")
        public String fileUrl;
        @SerializedName("file_size")
        public long fileSize;
        /**
         * Primitive fields, so missing numeric and boolean keys read as 0 or false rather than
         * null.
         */
        @SerializedName("file_is_security")
        public boolean fileIsSecurity;
        @SerializedName("group_id")
        public long group_id;
        @SerializedName("third_user_id")
        public String third_user_id;
        @SerializedName("group_permission")
        public String group_permission;
        @SerializedName("file_link_info")
        public FileLinkInfoDTO fileLinkInfo;

        /**
         * Link settings for the file. expirePeriod and expireTime are longs that read as 0 when
         * absent, while status, ranges and permission are plain strings.
         */
        public static class FileLinkInfoDTO  implements Serializable{

            @SerializedName("sid")
            public String sid;
            @SerializedName("group_corpid")
            public long groupCorpid;
            @SerializedName("group_id")
            public long groupId;
            @SerializedName("creator_id")
            public long creatorId;
            @SerializedName("expire_period")
            public long expirePeriod;
            @SerializedName("expire_time")
            public long expireTime;
            @SerializedName("status")
            public String status;
            @SerializedName("ranges")
            public String ranges;
            @SerializedName("permission")
            public String permission;
        }
    }
}
