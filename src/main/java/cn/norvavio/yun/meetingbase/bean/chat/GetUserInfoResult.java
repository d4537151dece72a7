/*
 * Holds a user profile that Gson fills from the account service's JSON keys userid, name, avatar
 * and corp, or that code builds directly; the company is a nested Corp with id and name.
 */
package cn.norvavio.yun.meetingbase.bean.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's profile as the account service answers it: id, name, avatar and company. */
public class GetUserInfoResult implements Serializable {

    @SerializedName("userid")
    public String userID;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("corp")
    public Corp corp;

    public GetUserInfoResult() {
    }

    /**
     * Arguments come in the order avatar, name, id, the reverse of the field order; corp stays
     * null.
     */
    public GetUserInfoResult(String avatar, String name, String userID) {
        this.avatar = avatar;
        this.name = name;
        this.userID = userID;
    }

    /** The display name. */
    public String getNike() {
        return name;
    }

    public static class Corp implements Serializable {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
    }
}
