/*
 * Parsed notification that carries only the shared file group's new permission, as a raw string.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket notification of a changed permission on the shared file's group. */
public class NFilePermissionChange extends BaseNotificationMessage implements Serializable {
    /**
     * transient, so Java serialization drops this field along with the object.
     */
    public transient String json;
    @SerializedName("data")
    public NFilePermissionChangeData data;

    public static class NFilePermissionChangeData implements Serializable {
        /**
         * Kept as the server's string; nothing here turns it into a typed value.
         */
        @SerializedName("group_permission")
        public String group_permission;
    }
}
