/*
 * Converts a service contact page into a Gson-mapped list of KIMContact entries, plus the sticky
 * flag and an offset. Each service contact is copied field by field, and its chat id is turned
 * into a string by concatenation.
 */
package com.velberia.kim.core.model;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.service.model.Contacts;

import java.util.ArrayList;
import java.util.List;

public class KIMContacts {

  @SerializedName("contacts")
  public List<KIMContact> contacts;

  @SerializedName("hasStickied")
  public boolean hasStickied;

  @SerializedName("offset")
  public long offset;

  public KIMContacts(Contacts contacts) {
    List<KIMContact> kimContacts = new ArrayList<>();
    List<Contacts.Contact> serviceContacts = contacts.getContacts();
    // Only a non-empty page fills the fields. For a null or empty list, contacts stays null,
    // hasStickied stays false and offset stays 0, so callers must handle a null list.
    if (serviceContacts != null && !serviceContacts.isEmpty()) {
      for (Contacts.Contact contact : serviceContacts) {
        kimContacts.add(new KIMContact(contact));
      }
      this.contacts = kimContacts;
      this.hasStickied = contacts.getHasStickied();
      // The offset holds the service's next sequence value.
      this.offset = contacts.getNextSeq();
    }
  }

  public static class KIMContact {

    @SerializedName("chatId")
    public String chatId;

    @SerializedName("chatType")
    public int chatType;

    @SerializedName("name")
    public String name;

    @SerializedName("targetBizUid")
    public String targetBizUid;

    @SerializedName("stickied")
    public boolean stickied;

    @SerializedName("latestTime")
    public long latestTime;

    @SerializedName("chatCtime")
    public long chatCtime;

    /**
     * Leaves every field at its default, for use when fields are filled later.
     */
    public KIMContact() {
    }

    public KIMContact(Contacts.Contact contacts) {
      // Concatenation with an empty string converts the id to its text form.
      this.chatId = contacts.chatId + "";
      this.chatType = contacts.chatType;
      this.name = contacts.name;
      this.targetBizUid = contacts.targetBizUid;
      this.stickied = contacts.stickied;
      // Filled from latestSeq, so it holds that sequence value under a time-like name.
      this.latestTime = contacts.latestSeq;
      this.chatCtime = contacts.chatCtime;
    }
  }
}
