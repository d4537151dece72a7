// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) { this.roomId = roomId; }

    public String getRoomId() { return roomId; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public Map<String, Object> getExtension() { return extension; }

    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
}
