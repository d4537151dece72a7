/*
 * Gson model of the failures of a forward call, giving an id and a message for each chat and each
 * user that failed.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseForwardResult implements Serializable {

    /**
     * Fields that are absent from the JSON stay null, so failed, chats and users each need a null
     * check before use.
     */
    @SerializedName("failed")
    public FailedBean failed;

    public static class FailedBean implements Serializable {
        @SerializedName("chats")
        public List<ChatsBean> chats;
        @SerializedName("users")
        public List<UsersBean> users;
    }

    public static class ChatsBean implements Serializable {
        @SerializedName("id")
        public Long id;
        @SerializedName("msg")
        public String msg;
    }

    public static class UsersBean implements Serializable {
        @SerializedName("id")
        public Long id;
        @SerializedName("msg")
        public String msg;
    }

}
