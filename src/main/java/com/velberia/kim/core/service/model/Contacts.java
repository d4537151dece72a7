/*
 * Converts a ListRecentContactsResponse protobuf into a serializable, Gson-annotated page of
 * recent contacts. It keeps the next sequence for paging and whether stickied entries exist, and
 * turns each proto contact into a Contact with its fields copied across.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentContactsResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Contacts implements Serializable{

    @SerializedName("nextSeq")
    private long nextSeq;

    @SerializedName("hasStickied")
    private boolean hasStickied;

    /**
     * Serialized under the JSON key users, and null when the response had no contacts.
     */
    @SerializedName("users")
    private List<Contact> contacts;

    public Contacts(ListRecentContactsResponse respMsg) {
        List<Contact> contacts = new ArrayList<>();
        List<com.velberia.kim.proto.kim.chat.recent.v3.Contact> repContacts = respMsg.getContactsList();
        // The paging fields are assigned only inside this branch, so a null or empty contact list
        // leaves contacts null, nextSeq 0 and hasStickied false even if the response carried other
        // values.
        if (repContacts != null && !repContacts.isEmpty()) {
            for (com.velberia.kim.proto.kim.chat.recent.v3.Contact contactMsg : repContacts) {
                contacts.add(new Contact(contactMsg));
            }
            this.contacts = contacts;
            this.hasStickied = respMsg.getHasStickied();
            this.nextSeq = respMsg.getNextSeq();
        }
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean getHasStickied() {
        return hasStickied;
    }

    public static class Contact implements Serializable{

        @SerializedName("chatId")
        public long chatId;

        @SerializedName("name")
        public String name;

        @SerializedName("chatType")
        public int chatType;

        @SerializedName("targetBizUid")
        public String targetBizUid;

        @SerializedName("stickied")
        public boolean stickied;

        @SerializedName("chatCtime")
        public long chatCtime;

        // 最新消息的siq
        @SerializedName("latestSeq")
        public long latestSeq;

        public Contact(com.velberia.kim.proto.kim.chat.recent.v3.Contact contactMsg) {
            this.chatId = contactMsg.getChatId();
            this.chatType = contactMsg.getChatType();
            this.name = contactMsg.getChatName();
            this.targetBizUid = contactMsg.getTargetBizUid();
            this.stickied = contactMsg.getStickied();
            this.latestSeq = contactMsg.getLatestSeq();
            // Creation time arrives in seconds and is stored in nanoseconds, so 5 becomes
            // 5_000_000_000; TimeUnit saturates, so anything above about 9.2 billion seconds
            // yields Long.MAX_VALUE.
            this.chatCtime = TimeUnit.SECONDS.toNanos(contactMsg.getChatCtime());
        }
    }
}
