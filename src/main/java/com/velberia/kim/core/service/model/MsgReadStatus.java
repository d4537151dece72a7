/*
 * Read state of a sent message: total and unread counts, the current user's read flag, and lists
 * of user ids. It is built by hand from counts and ids, from a protobuf MsgStatus, or from a
 * CmdMessageStatus that wraps a MsgStatus and adds the ids of users who read the message. Each
 * constructor fills only its own subset of the lists, so the other lists stay null.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.utils.KIMCollectionUtil;
import com.velberia.kim.proto.kim.msg.v3.CmdMessageStatus;
import com.velberia.kim.proto.kim.msg.v3.MsgStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgReadStatus implements Serializable {

    @SerializedName("total")
    public int total = 0; // 接受消息的全部用户
    @SerializedName("unread")
    public int unread = 0;
    @SerializedName("is_read")
    public boolean isRead = false;
    @SerializedName("mention_read_users")
    public List<String> mentionReadUsers;
    @SerializedName("biz_uids")
    public List<String> bizUids;
    @SerializedName("read_users")
    public List<String> readUsers;


    /**
     * Leaves isRead false and leaves mentionReadUsers and readUsers null.
     */
    public MsgReadStatus(int total, int unRead, List<String> bizUids) {
        this.total = total;
        this.unread = unRead;
        this.bizUids = KIMCollectionUtil.copyList(bizUids);
    }


    @Override
    public String toString() {
        return "MsgReadStatus{" +
                "total=" + total +
                ", unread=" + unread +
                ", isRead=" + isRead +
                ", bizUids=" + bizUids +
                ", mentionReadUsers=" + mentionReadUsers +
                ", readUsers=" + readUsers +
                '}';
    }

    public MsgReadStatus(MsgStatus msgStatus) {
        // A null status keeps the defaults 0, 0 and false and leaves every list null.
        if (msgStatus != null) {
            this.total = msgStatus.getTotal();
            this.unread = msgStatus.getUnread();
            this.isRead = msgStatus.getIsRead();

            this.mentionReadUsers = KIMCollectionUtil.copyList(msgStatus.getMentionReadUsersList());
        }
    }

    public MsgReadStatus(CmdMessageStatus cmdMessageStatus) {
        // Delegating first sets the MsgStatus fields before readUsers. readUsers is a new
        // ArrayList holding the command's user ids; bizUids stays null on this path.
        this(cmdMessageStatus.getMsgStatus());
        this.readUsers = new ArrayList<>(cmdMessageStatus.getUserIdsList());
    }
}
