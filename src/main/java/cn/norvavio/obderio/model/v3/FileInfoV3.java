/*
 * Turns one file entry of a JSON response into a mostly final record. The constructor reads each
 * key with org.json's opt getters, falling back to "", 0 or false when a key is absent. Nested
 * creator, modifier, user_acl and folder_acl objects go through their own fromJson helpers, while
 * file_perms_acl is handed to Gson. Only isSecureFile and filePermsAcl are non-final, since each
 * is assigned inside a try/catch. toString gives a one-line dump of the parsed values.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfoV3 extends YunData {
    private static final long serialVersionUID = -4795424468571075784L;

    /**
     * The Expose and SerializedName annotations name the keys Gson uses when an instance is
     * serialized or parsed with Gson. The JSON constructor below reads its keys on its own and
     * does not consult them.
     */
    @Expose @SerializedName("fileid")             public final String fileId;
    @Expose @SerializedName("groupid")            public final String groupId;
    @Expose @SerializedName("parentid")           public final String parentId;
    @Expose @SerializedName("fname")              public final String fname;
    @Expose @SerializedName("fsize")              public final long fsize;
    @Expose @SerializedName("ftype")              public final String ftype;
    @Expose @SerializedName("ctime")              public final long ctime;
    @Expose @SerializedName("mtime")              public final long mtime;
    /**
     * Boxed so that three states are kept: true, false, or null when the key is missing or its
     * value is not a boolean. It cannot be final because both the try and the catch below assign
     * it, which Java forbids for a final field.
     */
    @Expose @SerializedName("issecure")           public Boolean isSecureFile;          // 是否是企业文件
    @Expose @SerializedName("store")              public final int store;
    @Expose @SerializedName("fver")               public final int fver;                // 文件版本号
    @Expose @SerializedName("fsha")               public final String fsha;             // 文件校验码
    @Expose @SerializedName("storeid")            public final String storeId;          // 文件存储 id
    @Expose @SerializedName("deleted")            public final boolean deleted;         // 文件是否被删除
    @Expose @SerializedName("secure_guid")        public final String secureGuid;       // 企业文件唯一id
    @Expose @SerializedName("member_count")       public final int memberCount;         // 群人数
    @Expose @SerializedName("linkgroupid")        public final String linkGroupId;      // 父/所在 群id
    @Expose @SerializedName("path")               public final String path;             // 全路径名
    @Expose @SerializedName("new_path")           public final String new_path;             // 全路径名
    @Expose @SerializedName("creator")            public final FileCreatorInfo creator;        // 文件创建人
    @Expose @SerializedName("modifier")           public final FileCreatorInfo modifier;       // 文件修改人
    @Expose @SerializedName("user_acl")           public final UserAcl userAcl;         // 文件的user_acl权限
    @Expose @SerializedName("folder_acl")         public final FolderAcl folderAcl;     // 目录的folder_acl权限
    @Expose @SerializedName("thumbnail_url")      public final String thumbnailUrl;     // 缩略图链接
    /**
     * Not final because the Gson parse below can fail before assigning it, and a final field must
     * be set on every path. After a failure it keeps its default of null.
     */
    @Expose @SerializedName("file_perms_acl")     public FilePermsAcl filePermsAcl;    //与文件相关的权限
    @Expose @SerializedName("admin_file_perm")    public final boolean adminFilePerm;//管理员是否有管理文件的权限

    /**
     * Missing keys never throw here. An empty object {} yields "" strings, zero numbers, false
     * flags, null nested objects and a null isSecureFile.
     */
    public FileInfoV3(JSONObject json) throws JSONException {
        super(json);
        // fileId is filled from the "id" key of the response object.
        fileId = json.optString("id");
        groupId = json.optString("groupid");
        parentId = json.optString("parentid");
        fname = json.optString("fname");
        fsize = json.optLong("fsize");
        ftype = json.optString("ftype");
        ctime = json.optLong("ctime");
        mtime = json.optLong("mtime");
        try {
            // getBoolean throws when the key is missing or holds anything other than a boolean or
            // the text true or false in any case. For example, {"issecure":"yes"} lands in the
            // catch and gives null, while {"issecure":"TRUE"} gives true.
            isSecureFile = json.getBoolean("issecure");
        } catch (Exception e) {
            isSecureFile = null;
        }
        store = json.optInt("store");
        fver = json.optInt("fver");
        fsha = json.optString("fsha");
        storeId = json.optString("storeid");
        deleted = json.optBoolean("deleted");
        secureGuid = json.optString("secure_guid");
        memberCount = json.optInt("member_count");
        linkGroupId = json.optString("linkgroupid");
        path = json.optString("path");
        new_path = json.optString("new_path");
        // optJSONObject returns null when the key is absent or holds a non-object. In those cases
        // creator and modifier stay null instead of throwing.
        JSONObject jsonCreator = json.optJSONObject("creator");
        creator = jsonCreator == null? null: FileCreatorInfo.fromJson(jsonCreator);
        JSONObject jsonModifier = json.optJSONObject("modifier");
        modifier = jsonModifier == null? null: FileCreatorInfo.fromJson(jsonModifier);
        // Both ACL objects follow the same null-on-absence pattern. A present object with missing
        // permission keys still builds, with each such flag read as 0.
        JSONObject jsonUserAcl = json.optJSONObject("user_acl");
        userAcl = jsonUserAcl == null? null: UserAcl.fromJson(jsonUserAcl);
        JSONObject jsonFolderAcl = json.optJSONObject("folder_acl");
        folderAcl = jsonFolderAcl == null? null: FolderAcl.fromJson(jsonFolderAcl);
        thumbnailUrl = json.optString("thumbnail_url");
        try {
            // Gson fills only the FilePermsAcl fields annotated with Expose, re-parsing the nested
            // object from its string form. If the key is absent, optJSONObject gives null, the
            // toString call throws, and the catch absorbs it.
            filePermsAcl = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json.optJSONObject("file_perms_acl").toString(), FilePermsAcl.class);
        }catch (Exception e){
            // file_perms_acl missing or malformed: leave unset
        }
        // Reads false when the key is missing.
        adminFilePerm = json.optBoolean("admin_file_perm");
    }

    @Override
    public String toString() {
        // Strings are quoted, and nested objects print through their own toString, or as null when
        // absent.
        return "FileInfoV3{" +
                "fileId='" + fileId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", fname='" + fname + '\'' +
                ", fsize=" + fsize +
                ", ftype='" + ftype + '\'' +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                ", isSecureFile=" + isSecureFile +
                ", store=" + store +
                ", fver=" + fver +
                ", fsha='" + fsha + '\'' +
                ", storeId='" + storeId + '\'' +
                ", deleted=" + deleted +
                ", secureGuid='" + secureGuid + '\'' +
                ", memberCount=" + memberCount +
                ", linkGroupId='" + linkGroupId + '\'' +
                ", path='" + path + '\'' +
                ", new_path='" + new_path + '\'' +
                ", creator=" + creator +
                ", modifier=" + modifier +
                ", userAcl=" + userAcl +
                ", folderAcl=" + folderAcl +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                '}';
    }
}
