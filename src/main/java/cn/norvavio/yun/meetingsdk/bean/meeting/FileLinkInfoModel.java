/*
 * Gson model of a file-link lookup: the caller's permission string and ACL flags, the share link's
 * details and the file's metadata. isReadMember condenses this into a read-only check. It uses one
 * of two sources, picked by the server environment from ServerEnvManager: the file's permission
 * block on V7 servers, and the user_permission string on others.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileLinkInfoModel implements Serializable {

    @SerializedName("result")
    public String result;
    @SerializedName("user_permission")
    public String userPermission;
    @SerializedName("user_acl")
    public UserAclDTO userAcl;
    @SerializedName("linkinfo")
    public LinkinfoDTO linkinfo;
    @SerializedName("fileinfo")
    public FileinfoDTO fileinfo;


    /**
     * On V7, only perm_ctl is read. For example, perm_ctl true gives false, and perm_ctl false
     * gives true. If fileinfo or its file_permission is missing, the answer defaults to true. On
     * other servers, a null, empty or "read" userPermission gives true, and any other value, such
     * as "write", gives false.
     */
    public boolean isReadMember() {
        if (ServerEnvManager.INSTANCE.isV7()) {
            // The null checks let a reply with no fileinfo or no permission block fall through to
            // the read-only default instead of throwing.
            if (fileinfo != null && fileinfo.file_permission != null) {
                return !fileinfo.file_permission.perm_ctl;
            }
            return true;
        } else {
            // "read".equals puts the constant first, so a null userPermission cannot throw here;
            // TextUtils.isEmpty has already handled it.
            return TextUtils.isEmpty(userPermission) || "read".equals(userPermission);
        }
    }

    /**
     * Each action is an int from the reply and becomes 0 when the key is absent.
     */
    public static class UserAclDTO implements Serializable {
        @SerializedName("read")
        public int read;
        @SerializedName("new_empty")
        public int newEmpty;
        @SerializedName("download")
        public int download;
        @SerializedName("upload")
        public int upload;
        @SerializedName("move")
        public int move;
        @SerializedName("copy")
        public int copy;
        @SerializedName("rename")
        public int rename;
        @SerializedName("delete")
        public int delete;
        @SerializedName("update")
        public int update;
        @SerializedName("share")
        public int share;
        @SerializedName("secret")
        public int secret;
        @SerializedName("history")
        public int history;
    }

    /**
     * expireTime, expirePeriod and downloadPerm are raw longs as sent; nothing here converts their
     * units.
     */
    public static class LinkinfoDTO implements Serializable {
        @SerializedName("link_url")
        public String linkUrl;
        @SerializedName("sid")
        public String sid;
        @SerializedName("creator")
        public CreatorDTOX creator;
        @SerializedName("link_permission")
        public String linkPermission;
        @SerializedName("groupid")
        public long groupid;
        @SerializedName("expire_time")
        public long expireTime;
        @SerializedName("expire_period")
        public long expirePeriod;
        @SerializedName("group_corpid")
        public long groupCorpid;
        @SerializedName("fileid")
        public long fileid;
        @SerializedName("status")
        public String status;
        @SerializedName("ranges")
        public String ranges;
        @SerializedName("download_perm")
        public long downloadPerm;

        /**
         * Same shape as FileinfoDTO.CreatorDTO, but a separate class, so a value of one cannot be
         * assigned to the other.
         */
        public static class CreatorDTOX implements Serializable {
            @SerializedName("id")
            public long id;
            @SerializedName("corpid")
            public long corpid;
            @SerializedName("name")
            public String name;
            @SerializedName("avatar")
            public String avatar;
        }
    }

    public static class FileinfoDTO implements Serializable {
        /**
         * Unannotated, so its JSON key is file_permission; isReadMember reads it through perm_ctl.
         */
        public FilePermission file_permission;
        @SerializedName("ftype")
        public String ftype;
        @SerializedName("groupid")
        public long groupid;
        @SerializedName("mtime")
        public long mtime;
        @SerializedName("creator")
        public CreatorDTO creator;
        @SerializedName("storeid")
        public String storeid;
        @SerializedName("store")
        public long store;
        @SerializedName("id")
        public long id;
        @SerializedName("parentid")
        public long parentid;
        @SerializedName("fsize")
        public long fsize;
        @SerializedName("deleted")
        public boolean deleted;
        @SerializedName("fver")
        public long fver;
        @SerializedName("modifier")
        public ModifierDTO modifier;
        @SerializedName("fsha")
        public String fsha;
        @SerializedName("fname")
        public String fname;
        @SerializedName("ctime")
        public long ctime;

        public static class CreatorDTO implements Serializable {
            @SerializedName("id")
            public long id;
            @SerializedName("corpid")
            public long corpid;
            @SerializedName("name")
            public String name;
            @SerializedName("avatar")
            public String avatar;
        }

        public static class ModifierDTO implements Serializable {
            @SerializedName("id")
            public long id;
            @SerializedName("corpid")
            public long corpid;
            @SerializedName("name")
            public String name;
            @SerializedName("avatar")
            public String avatar;
        }

        /**
         * Gson fills the private flags by reflection, but from outside the class only perm_ctl can
         * be read, and isReadMember uses it.
         */
        public static class FilePermission implements Serializable {
            private boolean comment;
            private boolean delete;
            private boolean print;
            private boolean copy_content;
            private boolean new_empty;
            private boolean update;
            private boolean move;
            private boolean download;
            private boolean copy;
            private boolean list;
            private boolean rename;
            private boolean preview;
            private boolean upload;
            private boolean share;
            public boolean perm_ctl;
        }
    }
}
