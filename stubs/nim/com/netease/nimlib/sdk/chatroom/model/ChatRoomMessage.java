// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import java.util.Map;

public class ChatRoomMessage {
    private final String uuid = java.util.UUID.randomUUID().toString();
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private long time;
    private Map<String, Object> remoteExtension;

    public ChatRoomMessage(String sessionId, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.msgType = msgType;
    }

    public String getUuid() { return uuid; }

    public String getSessionId() { return sessionId; }

    public MsgTypeEnum getMsgType() { return msgType; }

    public String getFromAccount() { return fromAccount; }

    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public MsgAttachment getAttachment() { return attachment; }

    public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public Map<String, Object> getRemoteExtension() { return remoteExtension; }

    public void setRemoteExtension(Map<String, Object> remoteExtension) { this.remoteExtension = remoteExtension; }
}
