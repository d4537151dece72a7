/*
 * Holds the per-user permission flags of a file as sixteen ints, one per key of the user_acl
 * object. FileInfoV3 builds it through fromJson. The values are kept exactly as read with no
 * interpretation here, and toString lists them on one line.
 */
package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限 model
 */
public class UserAcl extends YunData {
    @Expose @SerializedName("read")         public final int read;               // 可读取
    @Expose @SerializedName("new_empty")    public final int newEmpty;           // 可新建空白文件
    @Expose @SerializedName("upload")       public final int upload;             // 可上传文件
    @Expose @SerializedName("update")       public final int update;             // 可修改文件
    @Expose @SerializedName("rename")       public final int rename;             // 可重命名文件
    @Expose @SerializedName("move")         public final int move;               // 可移动文件
    @Expose @SerializedName("copy")         public final int copy;               // 可复制文件
    @Expose @SerializedName("share")        public final int share;              // 可分享
    @Expose @SerializedName("delete")       public final int delete;             // 可删除文件
    @Expose @SerializedName("download")     public final int download;           // 可下载文件
    @Expose @SerializedName("history")      public final int history;            // 可获取文件历史版本
    @Expose @SerializedName("secret")       public final int secret;             // 密文件标
    @Expose @SerializedName("saveas")       public final int saveas;             // 可另存为
    @Expose @SerializedName("comment")      public final int comment;            // 可评论
    @Expose @SerializedName("manage_perm")  public final int managePerm;         // 可管理权限
    @Expose @SerializedName("manage_link")  public final int manageLink;         // 可管理链接

    /**
     * Each flag reads 0 when its key is missing or its value cannot be read as a number. A partial
     * object such as {"read":1} gives read 1 and every other flag 0.
     */
    public UserAcl(JSONObject json) throws JSONException {
        super(json);
        // For new_empty, manage_perm and manage_link, the Java names are camel case while the JSON
        // keys keep their underscores. Renaming a field therefore does not change the key read
        // here.
        read = json.optInt("read");
        newEmpty = json.optInt("new_empty");
        upload = json.optInt("upload");
        update = json.optInt("update");
        rename = json.optInt("rename");
        move = json.optInt("move");
        copy = json.optInt("copy");
        share = json.optInt("share");
        delete = json.optInt("delete");
        download = json.optInt("download");
        history = json.optInt("history");
        secret = json.optInt("secret");
        saveas = json.optInt("saveas");
        comment = json.optInt("comment");
        managePerm = json.optInt("manage_perm");
        manageLink = json.optInt("manage_link");
    }

    /**
     * Null in, null out, so a missing user_acl object maps to a null field rather than an all-zero
     * instance.
     */
    public static UserAcl fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        return new UserAcl(json);
    }

    @Override
    public String toString() {
        return "UserAcl{" +"read=" + read + ", newEmpty=" + newEmpty + ", upload=" + upload + ", update=" + update + ", rename=" + rename + ", move=" + move + ", copy=" + copy + ", share=" + share + ", delete=" + delete + ", download=" + download + ", history=" + history + ", secret=" + secret + ", saveas=" + saveas + ", managePerm=" + managePerm + ", manageLink=" + manageLink +'}';
    }
}
