/*
 * Builds the app-facing message object from database rows. A MsgEntity is copied field by field,
 * and its JSON columns are parsed into extras, content, read status, quick reply, streaming and
 * delete info. A MsgModel then adds its referenced message and first status row on top of that.
 * Several values come from entity columns with other names, so each getter reflects the column
 * read in the entity constructor rather than its own name. The receiver biz uid lives inside the
 * extras map, and messages sort by send time, then sequence number, then local id.
 */
package com.velberia.kim.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberia.kim.core.Constant;
import com.velberia.kim.core.db.entity.MsgEntity;
import com.velberia.kim.core.db.entity.MsgModel;
import com.velberia.kim.core.db.entity.MsgStatusEntity;
import com.velberia.kim.core.model.ws.SenderIdentityModel;
import com.velberia.kim.core.repository.MsgRepositoryUtil;
import com.velberia.kim.core.service.model.MessageQuickReply;
import com.velberia.kim.core.service.model.MsgDeleteInfo;
import com.velberia.kim.core.service.model.MsgReadStatus;
import com.velberia.kim.core.service.model.MsgStreamingResp;
import com.velberia.kim.core.utils.KIMExpUtil;
import com.velberia.kim.core.utils.KIMJsonUtil;
import com.velberia.kim.core.utils.KIMMessageUtil;
import com.norvavio.woa.lib.utils.NumberUtil;
import com.norvavio.woa.lib.wlog.WLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * compareTo returns 0 when send time, seqNum and localId are all equal, so a sorted set keeps only
 * one of two such messages.
 */
public class KIMMessage implements Comparable<KIMMessage> {
    private String uniqueKey;

    /**
     * senderId and senderName stay empty strings unless the entity constructor finds a sender
     * identity of type 5.
     */
    private String senderId = "";
    private String senderName = "";
    private long localId;
    private long seqNum;
    private long msgId;
    private String chatId;
    private String clientMsgId;
    private String subject;
    private long readTime;
    private long sendTime;
    private String extData;
    private KIMMessageContent content;  //消息的内容
    private MsgStatus status;     //消息的状态
    private @Constant.CORE_MSG_TYPE
    int msgType;           //消息的类型
    /**
     * Besides keys parsed from the ext2 column, this map holds receiverBizUid once
     * setReceiverBizUid has run, which the entity constructor does for any non-null entity.
     */
    @Nullable
    private HashMap<String, String> extras; //额外参数

    @Nullable
    private KIMMessage replyMessage; //消息回复的数据
    private String extraInfo; // 原 MsgEntity senderId 字段
    @Nullable
    private String replyToKey; // 原 MsgEntity exts 字段
    private String sourceId;//原MsgEntity pushCnf字段

    private boolean canReply;

    @Nullable
    private KIMMsgConfig msgConfig;
    @Nullable
    private KIMMsgReadStatus readStatus; // 原 MsgEntity readStatus

    private @Nullable
    KIMMessageQuickReply quickReply; // 原 MsgEntity quickReply

    @Nullable
    private KIMMsgStreaming streaming; // 原 MsgEntity streaming

    /**
     * 是否为撤回消息状态
     */
    private boolean revoked;

    /**
     * 是否已置顶
     */
    private boolean pinned;

    /**
     * 是否为已删除消息
     */
    private boolean deleted;

    @Nullable
    private KIMDeleteInfo deleteInfo; // 原 MsgEntity deleteInfo

    public KIMMessage() {
    }


    /**
     * Never returns null: a null or empty list gives an empty mutable list, otherwise one message
     * per entity in input order.
     */
    @NonNull
    public static List<KIMMessage> fromEntities(String receiverBizUid, @Nullable List<MsgEntity> entities) {
        List<KIMMessage> messages = new ArrayList<>();
        if (entities != null && !entities.isEmpty()) {
            for (MsgEntity entity : entities) {
                messages.add(new KIMMessage(receiverBizUid, entity));
            }
        }
        return messages;
    }

    /**
     * Same contract as fromEntities, but each element goes through the MsgModel constructor, so
     * reference messages and status rows are attached.
     */
    @NonNull
    public static List<KIMMessage> fromMsgModels(String receiverBizUid, @Nullable List<MsgModel> msgModels) {
        List<KIMMessage> messages = new ArrayList<>();
        if (msgModels != null && !msgModels.isEmpty()) {
            for (MsgModel model : msgModels) {
                messages.add(new KIMMessage(receiverBizUid, model));
            }
        }
        return messages;
    }

    /**
     * Each chat message is first converted with MsgRepositoryUtil.toMsgEntity, so it goes through
     * the same column mapping as stored rows; null or empty input gives an empty list.
     */
    @NonNull
    public static List<KIMMessage> fromChatMsgs(String receiverBizUid, @Nullable List<com.velberia.kim.core.service.model.MsgModel.ChatMsg> msgs) {
        List<KIMMessage> messages = new ArrayList<>();
        if (msgs != null && !msgs.isEmpty()) {
            for (com.velberia.kim.core.service.model.MsgModel.ChatMsg msg : msgs) {
                messages.add(new KIMMessage(receiverBizUid, MsgRepositoryUtil.toMsgEntity(receiverBizUid, msg, false, false)));
            }
        }
        return messages;
    }

    /**
     * Builds the base from the wrapped entity, then replaces replyMessage with one built from the
     * model's referenced entity when present, overriding any placeholder made from a reference id.
     */
    public KIMMessage(String receiverBizUid, @NonNull MsgModel msgModel) {
        this(receiverBizUid, msgModel.getMsg());
        if (msgModel.getRefMsg() != null) {
            setReplyMessage(new KIMMessage(receiverBizUid, msgModel.getRefMsg()));
        }
        if (msgModel.getStatuses() != null && !msgModel.getStatuses().isEmpty()) {
            // Only the first status row is used, and its msgId is the entity's database id, not
            // the seq later stored in this.msgId.
            setStatus(new MsgStatus(msgModel.getMsg().getId(), msgModel.getStatuses().get(0)));
        }
    }

    /**
     * A null entity leaves all fields at their defaults: empty sender strings, null extras and
     * content, and zero ids and times.
     */
    public KIMMessage(String receiverBizUid, @Nullable MsgEntity entity) {
        if (entity == null) {
            return;
        }
        this.localId = entity.getId();
        this.clientMsgId = entity.getMsgId();
        this.chatId = String.valueOf(entity.getChatId());
        this.sendTime = entity.getCreateTime();
        // ext2 must be parsed before setReceiverBizUid runs below, because parsing replaces the
        // whole map; the reverse order would drop the receiver key. A receiverBizUid key already
        // in the JSON is overwritten.
        if (!TextUtils.isEmpty(entity.getExt2())) {
            this.extras = KIMJsonUtil.fromJson(entity.getExt2(), HashMap.class);
        }
        try {
            // A parse exception is logged and leaves content null, the same outcome the factory
            // gives for empty or unknown content, so callers must handle null content.
            this.content = KIMMessageContentFactory.createContent(entity.getMsgType(), entity.getContent());
        } catch (Exception e) {
            WLog.error("KIMMessage create :" + entity.getContent()+" error = "+KIMExpUtil.toStackTraceString(e));
        }
        this.extraInfo = entity.getSenderId();
        SenderIdentityModel senderIdentity = KIMJsonUtil.fromJson(entity.getSenderIdentity(), SenderIdentityModel.class);
        // Sender fields are filled only when the identity JSON parses and its type converts to 5.
        // Then senderName takes the assumer biz uid and senderId takes the biz uid, with null
        // turned into an empty string.
        if (senderIdentity != null && NumberUtil.toInt(senderIdentity.getType(), 0) == 5) {
            String assumerBizUid = senderIdentity.getAssumerBizUid();
            String bizUid = senderIdentity.getBizUid();
            this.senderName = assumerBizUid == null ? "" : assumerBizUid;
            this.senderId = bizUid == null ? "" : bizUid;
        }
        setReceiverBizUid(receiverBizUid);
        // Several fields read columns with other names: msgId from seq, uniqueKey from localId,
        // revoked from isLocalMsg, seqNum from pos, pinned from isRecall and subject from
        // recallerId.
        this.msgId = entity.getSeq();
        this.msgType = entity.getMsgType();
        this.uniqueKey = entity.getLocalId();
        this.revoked = entity.isLocalMsg();
        this.seqNum = entity.getPos();
        this.pinned = entity.isRecall();
        this.subject = entity.getRecallerId();
        this.replyToKey = entity.getExts();
        // A stored reference entity yields a full reply built recursively. With only a reference
        // id, the reply is a placeholder carrying just the receiver and that id as its
        // clientMsgId, and every other reply field stays at its default.
        if (entity.getRefMsg() != null) {
            this.replyMessage = new KIMMessage(receiverBizUid, entity.getRefMsg());
        } else if (!TextUtils.isEmpty(entity.getRefMsgId())) {
            this.replyMessage = new KIMMessage();
            this.replyMessage.setReceiverBizUid(receiverBizUid);
            this.replyMessage.setClientMsgId(entity.getRefMsgId());
        }
        // forwardable comes from isNeedUnreadCount and copyable from isNeedRecentChat.
        this.msgConfig = new KIMMsgConfig(entity.isNeedUnreadCount(), entity.isNeedRecentChat());
        this.sourceId = entity.getPushCnf();
        String readStatusJson = entity.getReadStatus();
        if (!TextUtils.isEmpty(readStatusJson)) {
            // The wrapper is created even if parsing yields null, since the KIMMsgReadStatus
            // constructor accepts null. Quick reply and streaming, by contrast, stay null on a
            // failed parse.
            MsgReadStatus readStatus = KIMJsonUtil.fromJson(readStatusJson, MsgReadStatus.class);
            this.readStatus = new KIMMsgReadStatus(readStatus);
        }
        if (!TextUtils.isEmpty(entity.getQuickReply())) {
            MessageQuickReply quickReply = KIMJsonUtil.fromJson(entity.getQuickReply(), MessageQuickReply.class);
            if (quickReply != null) {
                this.quickReply = new KIMMessageQuickReply(quickReply);
            }
        }
        String streamingJson = entity.getStreaming();
        if (!TextUtils.isEmpty(streamingJson)) {
            MsgStreamingResp msgStreamingResp = KIMJsonUtil.fromJson(streamingJson, MsgStreamingResp.class);
            if (msgStreamingResp != null) {
                this.streaming = new KIMMsgStreaming(msgStreamingResp);
            }
        }
        // More remapped columns: extData comes from notice, canReply is the negation of isVisible,
        // readTime comes from msgVersion and deleted comes from isPending.
        this.extData = entity.getNotice();
        this.canReply = !entity.isVisible();
        this.readTime = entity.getMsgVersion();
        this.deleted = entity.isPending();
        String deleteInfoJson = entity.getDeleteInfo();
        // deleteInfo stays null when the column is empty or does not parse.
        if(!TextUtils.isEmpty(deleteInfoJson)) {
            MsgDeleteInfo deleteInfo = KIMJsonUtil.fromJson(deleteInfoJson,  MsgDeleteInfo.class);
            if(deleteInfo != null){
                KIMDeleteInfo mDeleteInfo = new KIMDeleteInfo(deleteInfo);
                this.deleteInfo = mDeleteInfo;
            }
        }
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSeqNum() {
        return seqNum;
    }

    public String getChatId() {
        return chatId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public String getSubject() {
        return subject;
    }

    public KIMMessageContent getContent() {
        return content;
    }

    public @Constant.CORE_MSG_TYPE
    int getMsgType() {
        return msgType;
    }

    public long getLocalId() {
        return localId;
    }

    public long getSendTime() {
        return sendTime;
    }

    @NonNull
    public String getSenderId() {
        return senderId == null ? "" : senderId;
    }

    @Nullable
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns "" when extras is null, for example on a message made with the no-arg constructor
     * and never given a receiver, and also when the key is missing.
     */
    public String getReceiverBizUid() {
        if (extras == null) {
            return "";
        }
        String receiverBizUid = extras.get("receiverBizUid");
        return receiverBizUid != null ? receiverBizUid : "";
    }

    /**
     * A null uid is stored as "" and the map is created on first use, so afterwards
     * getReceiverBizUid returns exactly the stored value.
     */
    public void setReceiverBizUid(String receiverBizUid) {
        if (receiverBizUid == null) {
            receiverBizUid = "";
        }
        if (extras == null) {
            extras = new HashMap<>(2);
        }
        extras.put("receiverBizUid", receiverBizUid);
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public MsgStatus getStatus() {
        return status;
    }

    public void setStatus(MsgStatus status) {
        this.status = status;
    }


    /**
     * Orders by send time, then seqNum, then localId. Example: equal send times of 100 with seqNum
     * 3 against 5 give -1, and equal send times and seqNums with localId 7 against 4 give 1.
     */
    @Override
    public int compareTo(@NonNull KIMMessage o) {
        long sendTime = getSendTime();
        int result;
        if (sendTime == o.getSendTime()) {
            if (this.seqNum == o.seqNum) {
                result = Long.compare(this.localId, o.localId);
            } else {
                result = Long.compare(this.seqNum, o.seqNum);
            }
        } else {
            result = sendTime > o.getSendTime() ? 1 : -1;
        }
        return result;
    }

    /**
     * 设置回复消息
     *
     * @param replyMessage 回复消息
     */
    public void setReplyMessage(@Nullable KIMMessage replyMessage) {
        this.replyMessage = replyMessage;
    }

    @Nullable
    public KIMMessage getReplyMessage() {
        return replyMessage;
    }

    @Nullable
    public String getReplyToKey() {
        return replyToKey;
    }

    @Nullable
    public KIMMsgConfig getMsgConfig() {
        return msgConfig;
    }

    @Nullable
    public KIMMsgReadStatus getReadStatus() {
        return readStatus;
    }

    @Nullable
    public KIMMessageQuickReply getQuickReply() {
        return quickReply;
    }

    @Nullable
    public KIMMsgStreaming getStreaming() {
        return streaming;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * With no status attached these three getters return "", -1 and 0, so -1 from getSendStatus
     * means no status rather than a send state.
     */
    public String getStatusText() {
        return status == null ? "" : status.statusText;
    }

    public int getSendStatus() {
        return status == null ? -1 : status.sendStatus;
    }

    public int getProgress() {
        return status == null ? 0 : status.progress;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    public boolean canReply() {
        return canReply;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getExtData() {
        return extData;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Nullable
    public KIMDeleteInfo getDeleteInfo() {
        return deleteInfo;
    }

    /**
     * The mark methods and setProgress change fields that equals and hashCode read, so a status
     * changes its hash code when mutated.
     */
    public static class MsgStatus implements Parcelable {

        /**
         * 消息状态 {@link MsgStatusEntity#messageStatus}
         */
        private int sendStatus = 0;

        /**
         * 消息进度 {@link MsgStatusEntity#progress}
         */
        private int progress = 0;

        /**
         * {@link MsgStatusEntity#createTime}
         */
        private long updateTime = 0;

        /**
         * 消息数据id
         */
        private long msgId;

        /**
         * {@link MsgStatusEntity#chatId}
         */
        private String statusKey;

        /**
         * {@link MsgStatusEntity#assumerId}
         */
        private String statusText;

        public MsgStatus(long msgId, @Constant.SendStatus int sendStatus, int progress, long updateTime, String statusKey, String statusText) {
            this.sendStatus = sendStatus;
            this.progress = progress;
            this.updateTime = updateTime;
            this.msgId = msgId;
            this.statusKey = statusKey;
            this.statusText = statusText;
        }

        /**
         * Creates a fresh status stamped with KIMMessageUtil.currentTimestampNanos, with send
         * status 1 and progress 0.
         */
        public static MsgStatus create(long msgId, String statusKey, String statusText) {
            return new MsgStatus(msgId, 1, 0, KIMMessageUtil.currentTimestampNanos(), statusKey, statusText);
        }

        public MsgStatus(long msgId, @NonNull MsgStatusEntity entity) {
            this.sendStatus = entity.getMessageStatus();
            this.progress = entity.getProgress();
            this.updateTime = entity.getCreateTime();
            this.msgId = msgId;
            this.statusText = entity.getAssumerId();
            this.statusKey = entity.getChatId();
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: sendStatus, progress,
         * updateTime, msgId, statusKey, statusText. Changing one side alone corrupts every status
         * that crosses a parcel.
         */
        protected MsgStatus(Parcel in) {
            sendStatus = in.readInt();
            progress = in.readInt();
            updateTime = in.readLong();
            msgId = in.readLong();
            statusKey = in.readString();
            statusText = in.readString();
        }

        public static final Creator<MsgStatus> CREATOR = new Creator<MsgStatus>() {
            @Override
            public MsgStatus createFromParcel(Parcel in) {
                return new MsgStatus(in);
            }

            @Override
            public MsgStatus[] newArray(int size) {
                return new MsgStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sendStatus);
            dest.writeInt(progress);
            dest.writeLong(updateTime);
            dest.writeLong(msgId);
            dest.writeString(statusKey);
            dest.writeString(statusText);
        }

        /**
         * 消息发送失败
         */
        public void markFailed() {
            // markFailed and markSending both set progress to -1, while markSent sets it to 100.
            this.sendStatus = 5;
            this.progress = -1;
        }

        /**
         * 消息更新进度
         *
         * @param progress 进度
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        /**
         * 消息为发送完毕
         */
        public void markSent() {
            this.sendStatus = 0;
            this.progress = 100;
        }

        /**
         * 消息为发送中
         */
        public void markSending() {
            this.sendStatus = 2;
            this.progress = -1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MsgStatus msgStatus = (MsgStatus) o;
            // All six fields take part, matching hashCode, so two statuses that differ only in
            // updateTime are unequal.
            return sendStatus == msgStatus.sendStatus &&
                    progress == msgStatus.progress &&
                    msgId == msgStatus.msgId &&
                    updateTime == msgStatus.updateTime &&
                    Objects.equals(statusKey, msgStatus.statusKey) &&
                    Objects.equals(statusText, msgStatus.statusText);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sendStatus, progress, updateTime, msgId, statusKey, statusText);
        }
    }

    /**
     * Built by the entity constructor from the unread-count and recent-chat columns; its fields
     * are public and can be changed afterwards.
     */
    public static class KIMMsgConfig {
        /**
         * 是否转发
         */
        public boolean forwardable;
        /**
         * 是否复制
         */
        public boolean copyable;
        public KIMMsgConfig(boolean forwardable, boolean copyable) {
            this.forwardable = forwardable;
            this.copyable = copyable;
        }
    }
}
