/*
 * Carries chat room access values: ak and token, which are mapped by JSON name, plus a user id, a
 * chat id and an app key.
 */
package cn.norvavio.yun.meetingbase.bean.chat;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMRoomInfoBean implements Serializable {
    @Expose
    @SerializedName("ak")
    public String ak;
    @Expose
    @SerializedName("token")
    public String token;

    public String wpsUserId;
    public String chatID;
    public String appKey;

    @Override
    public String toString() {
        // A plain Gson instance ignores @Expose, so every non-null field appears in the output,
        // not just ak and token.
        return new Gson().toJson(this);
    }
}
