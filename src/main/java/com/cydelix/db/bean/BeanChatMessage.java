/*
 * ORMLite maps each annotated field to the named column of chat_message and fills and reads the
 * fields itself; the getters and setters are for the app's code. The column names are also the
 * strings the DAOs filter on. DaoWaitingRoomChatMessage matches conference_id, session_id,
 * is_waiting_room_msg, is_send_msg and status by name, so renaming one of them breaks those
 * queries. The table is shared: a row counts as a waiting-room message only by its
 * is_waiting_room_msg value.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigInteger;

/** One stored chat message of a meeting (table chat_message, DaoChatMessage). */
@DatabaseTable(tableName = "chat_message")
public class BeanChatMessage {
    /**
     * The database assigns the id on insert and ORMLite writes it back into the object, which is
     * why there is no setter. DaoWaitingRoomChatMessage orders its pages by this id, so it stands
     * in for arrival order.
     */
    @DatabaseField(generatedId = true) private int id;
    @DatabaseField(columnName = "cid") private String cid;
    @DatabaseField(columnName = "conference_id") private String conferenceId;
    @DatabaseField(columnName = "session_id") private String sessionID;
    @DatabaseField(columnName = "chat_type") private long chatType;
    @DatabaseField(columnName = "msg_content") private String msgContent;
    @DatabaseField(columnName = "sender_id") private long senderId;
    @DatabaseField(columnName = "sender_name") private String senderName;
    @DatabaseField(columnName = "receiver_id") private long receiverId;
    @DatabaseField(columnName = "receiver_name") private String receiverName;
    /**
     * Stored through ORMLite's BIG_INTEGER type, as plain BigInteger fields need the type named;
     * values beyond the range of a long keep all their digits.
     */
    @DatabaseField(columnName = "message_id", dataType = DataType.BIG_INTEGER) private BigInteger messageID;
    /**
     * DaoWaitingRoomChatMessage.updateReadFlag takes 0 here as a received message, and only those
     * rows get their status changed.
     */
    @DatabaseField(columnName = "is_send_msg") private int isSendMsg;
    /**
     * updateReadFlag sets this to 1 to mark a received waiting-room message as read.
     */
    @DatabaseField(columnName = "status") private int status;
    @DatabaseField(columnName = "msg_time") private String msgTime;
    @DatabaseField(columnName = "msg_date") private String msgDate;
    /**
     * The field keeps the column's underscore name, and its getter and setter follow it.
     */
    @DatabaseField(columnName = "local_receiver_time") private String local_receiver_time;
    @DatabaseField(columnName = "local_sender_time") private String localSenderTime;
    @DatabaseField(columnName = "is_red_packet") private boolean redPacket;
    @DatabaseField(columnName = "red_packet_order_no") private String redPacketOrderNo;
    @DatabaseField(columnName = "role") private int role;
    /**
     * DaoWaitingRoomChatMessage.insert always sets this to 1, and its queries match only 1;
     * DaoChatMessage leaves those rows out.
     */
    @DatabaseField(columnName = "is_waiting_room_msg") private int isWaitingRoomMsg;
    @DatabaseField(columnName = "message_file_upload_name") private String messageFileUploadName;
    @DatabaseField(columnName = "message_file_upload_status") private int messageFileUploadStatus;

    /**
     * Read-only, since the id belongs to the database.
     */
    public int getId() { return id; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getConferenceId() { return conferenceId; }
    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }
    public String getSessionID() { return sessionID; }
    public void setSessionID(String sessionID) { this.sessionID = sessionID; }
    public long getChatType() { return chatType; }
    public void setChatType(long chatType) { this.chatType = chatType; }
    public String getMsgContent() { return msgContent; }
    public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
    public long getSenderId() { return senderId; }
    public void setSenderId(long senderId) { this.senderId = senderId; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public long getReceiverId() { return receiverId; }
    public void setReceiverId(long receiverId) { this.receiverId = receiverId; }
    public String getReceiverName() { return receiverName; }
    public void setReceiverName(String receiverName) { this.receiverName = receiverName; }
    public BigInteger getMessageID() { return messageID; }
    public void setMessageID(BigInteger messageID) { this.messageID = messageID; }
    public int getIsSendMsg() { return isSendMsg; }
    public void setIsSendMsg(int isSendMsg) { this.isSendMsg = isSendMsg; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsgTime() { return msgTime; }
    public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
    public String getMsgDate() { return msgDate; }
    public void setMsgDate(String msgDate) { this.msgDate = msgDate; }
    public String getLocal_receiver_time() { return local_receiver_time; }
    public void setLocal_receiver_time(String time) { this.local_receiver_time = time; }
    public String getLocalSenderTime() { return localSenderTime; }
    public void setLocalSenderTime(String localSenderTime) { this.localSenderTime = localSenderTime; }
    public boolean isRedPacket() { return redPacket; }
    public void setRedPacket(boolean redPacket) { this.redPacket = redPacket; }
    public String getRedPacketOrderNo() { return redPacketOrderNo; }
    public void setRedPacketOrderNo(String redPacketOrderNo) { this.redPacketOrderNo = redPacketOrderNo; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getIsWaitingRoomMsg() { return isWaitingRoomMsg; }
    public void setIsWaitingRoomMsg(int isWaitingRoomMsg) { this.isWaitingRoomMsg = isWaitingRoomMsg; }
    public String getMessageFileUploadName() { return messageFileUploadName; }
    public void setMessageFileUploadName(String name) { this.messageFileUploadName = name; }
    public int getMessageFileUploadStatus() { return messageFileUploadStatus; }
    public void setMessageFileUploadStatus(int status) { this.messageFileUploadStatus = status; }
}
