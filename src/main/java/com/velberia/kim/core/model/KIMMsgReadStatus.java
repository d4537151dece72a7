/*
 * Read-receipt snapshot for one message, copied from the service-layer MsgReadStatus and also
 * mapped by Gson under keys such as is_read and read_users.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.service.model.MsgReadStatus;

import java.io.Serializable;
import java.util.List;

/**
 * 消息阅读状态
 */
public class KIMMsgReadStatus implements Serializable {
    @SerializedName("total")
    private int total;
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("unread")
    private int unread;
    @SerializedName("biz_uids")
    private List<String> bizUids;
    @SerializedName("mention_read_users")
    private List<String> mentionReadUsers;
    @SerializedName("read_users")
    private List<String> readUsers;

    /**
     * A null source leaves zero counts, isRead false and null lists; KIMMessage passes its parse
     * result here without a null check. The lists are shared with the source, not copied.
     */
    public KIMMsgReadStatus(MsgReadStatus msgReadStatus) {
        if(msgReadStatus == null) return;
        this.total = msgReadStatus.total;
        this.isRead = msgReadStatus.isRead;
        this.unread = msgReadStatus.unread;
        this.bizUids = msgReadStatus.bizUids;
        this.mentionReadUsers = msgReadStatus.mentionReadUsers;
        this.readUsers = msgReadStatus.readUsers;
    }

    /**
     * Updates only unread; total, isRead and the user lists are left unchanged, so keeping them
     * consistent is up to the caller.
     */
    public void setUnread(int unread) {
        this.unread = unread;
    }

    public List<String> getMentionReadUsers() {
        return mentionReadUsers;
    }

    public List<String> getReadUsers() {
        return readUsers;
    }

    public int getTotal() {
        return total;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isRead() {
        return isRead;
    }

    public List<String> getBizUids() {
        return bizUids;
    }

    public void setReadUsers(List<String> readUsers) {
        this.readUsers = readUsers;
    }


    public void setMentionReadUsers(List<String> mentionReadUsers) {
        this.mentionReadUsers = mentionReadUsers;
    }


}
