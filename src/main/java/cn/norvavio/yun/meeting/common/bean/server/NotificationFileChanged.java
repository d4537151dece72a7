/*
 * Parsed file-change notification. The data block names the shared file (id, name, type, URL,
 * size, security flag) along with its group id, group permission and third user id.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket notification "file.changed": the file now shared in the meeting (file_id 0: sharing stopped). */
public class NotificationFileChanged extends BaseNotificationMessage implements Serializable {
    /**
     * transient, so Java serialization drops this field.
     */
    public transient String json;
    @SerializedName("data")
    public NotificationFileChangeData data;

    /**
     * The annotations fix the JSON keys, so these Java field names, which mix camelCase and
     * snake_case, can be renamed without changing parsing.
     */
    public static class NotificationFileChangeData implements Serializable {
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
         * A primitive, so it reads false when the key is absent, just as the numeric fields read
         * 0.
         */
        @SerializedName("file_is_security")
        public boolean fileIsSecurity;
        @SerializedName("group_id")
        public long group_id;
        @SerializedName("group_permission")
        public String group_permission;
        @SerializedName("third_user_id")
        public String third_user_id;
    }
}
