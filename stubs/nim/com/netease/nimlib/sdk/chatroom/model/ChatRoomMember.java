// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMember {
    private String account;
    private String nick;
    private String avatar;
    private boolean online;
    private long enterTime;
    private Map<String, Object> extension;

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getNick() { return nick; }

    public void setNick(String nick) { this.nick = nick; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }

    public long getEnterTime() { return enterTime; }

    public void setEnterTime(long enterTime) { this.enterTime = enterTime; }

    public Map<String, Object> getExtension() { return extension; }

    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
}
