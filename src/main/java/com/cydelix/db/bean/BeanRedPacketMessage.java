/*
 * ORMLite stores each annotated field in the named column of the red_packet table, a separate
 * table from the chat messages. A chat row points to one of these packets through its
 * red_packet_order_no, which matches the order number here. ORMLite fills the fields itself; code
 * reads and writes them through the getters and setters. This bean holds no logic: the opened,
 * received and fail flags and the received amount are kept exactly as callers set them.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A red packet sent in a meeting and what this user did with it (table red_packet, DaoRedPacketMessage). */
@DatabaseTable(tableName = "red_packet")
public class BeanRedPacketMessage {
    /**
     * Assigned by the database on insert and written back by ORMLite, so no setter exists.
     */
    @DatabaseField(generatedId = true) private int id;
    /**
     * The packet's order number, the value a chat message stores as red_packet_order_no to refer
     * to this packet.
     */
    @DatabaseField(columnName = "order_no") private String orderNo;
    @DatabaseField(columnName = "sender_id") private long senderId;
    @DatabaseField(columnName = "temp_user_id") private String tempUserId;
    @DatabaseField(columnName = "sender_name") private String senderName;
    /**
     * A boxed Long, unlike the primitive sender and host ids, so this column can be left null when
     * no receiver is set.
     */
    @DatabaseField(columnName = "receiver_id") private Long receiverId;
    @DatabaseField(columnName = "receiver_name") private String receiverName;
    @DatabaseField(columnName = "create_time") private String createTime;
    @DatabaseField(columnName = "customer_code") private String customerCode;
    @DatabaseField(columnName = "conf_id") private String confId;
    @DatabaseField(columnName = "temp_conf_id") private String tempConfId;
    @DatabaseField(columnName = "conf_name") private String confName;
    @DatabaseField(columnName = "compere_ums_id") private long compereUmsId;
    @DatabaseField(columnName = "source_type") private int sourceType;
    @DatabaseField(columnName = "red_packet_type") private int redPacketType;
    /**
     * The total and the received amount are whole numbers in long columns, with no fractional part
     * stored.
     */
    @DatabaseField(columnName = "total_amount") private long totalAmount;
    /**
     * How many parts the total is split into, kept as the sender set it.
     */
    @DatabaseField(columnName = "total_num") private int totalNum;
    @DatabaseField(columnName = "wishing") private String wishing;
    /**
     * The opened, received and fail flags are three independent columns; nothing in this class
     * sets one from another, so callers keep them consistent.
     */
    @DatabaseField(columnName = "opened") private boolean opened;
    @DatabaseField(columnName = "received") private boolean received;
    @DatabaseField(columnName = "fail") private boolean fail;
    /**
     * A text column stored as given, alongside the packet's own order number.
     */
    @DatabaseField(columnName = "child_order") private String childOrder;
    @DatabaseField(columnName = "qr_code") private String qrCode;
    @DatabaseField(columnName = "received_amount") private long receivedAmount;

    /**
     * Read-only, since the id belongs to the database.
     */
    public int getId() { return id; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public long getSenderId() { return senderId; }
    public void setSenderId(long senderId) { this.senderId = senderId; }
    public String getTempUserId() { return tempUserId; }
    public void setTempUserId(String tempUserId) { this.tempUserId = tempUserId; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public Long getReceiverId() { return receiverId; }
    public void setReceiverId(Long receiverId) { this.receiverId = receiverId; }
    public String getReceiverName() { return receiverName; }
    public void setReceiverName(String receiverName) { this.receiverName = receiverName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCustomerCode() { return customerCode; }
    public void setCustomerCode(String customerCode) { this.customerCode = customerCode; }
    public String getConfId() { return confId; }
    public void setConfId(String confId) { this.confId = confId; }
    public String getTempConfId() { return tempConfId; }
    public void setTempConfId(String tempConfId) { this.tempConfId = tempConfId; }
    public String getConfName() { return confName; }
    public void setConfName(String confName) { this.confName = confName; }
    public long getCompereUmsId() { return compereUmsId; }
    public void setCompereUmsId(long compereUmsId) { this.compereUmsId = compereUmsId; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public int getRedPacketType() { return redPacketType; }
    public void setRedPacketType(int redPacketType) { this.redPacketType = redPacketType; }
    public long getTotalAmount() { return totalAmount; }
    public void setTotalAmount(long totalAmount) { this.totalAmount = totalAmount; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public String getWishing() { return wishing; }
    public void setWishing(String wishing) { this.wishing = wishing; }
    public boolean isOpened() { return opened; }
    public void setOpened(boolean opened) { this.opened = opened; }
    public boolean isReceived() { return received; }
    public void setReceived(boolean received) { this.received = received; }
    public boolean isFail() { return fail; }
    public void setFail(boolean fail) { this.fail = fail; }
    public String getChildOrder() { return childOrder; }
    public void setChildOrder(String childOrder) { this.childOrder = childOrder; }
    public String getQrCode() { return qrCode; }
    public void setQrCode(String qrCode) { this.qrCode = qrCode; }
    public long getReceivedAmount() { return receivedAmount; }
    public void setReceivedAmount(long receivedAmount) { this.receivedAmount = receivedAmount; }
}
