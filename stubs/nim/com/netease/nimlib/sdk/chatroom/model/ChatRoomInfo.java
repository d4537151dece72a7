// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private String announcement;
    private int onlineUserCount;

    public String getAnnouncement() { return announcement; }

    public void setAnnouncement(String announcement) { this.announcement = announcement; }

    public int getOnlineUserCount() { return onlineUserCount; }

    public void setOnlineUserCount(int onlineUserCount) { this.onlineUserCount = onlineUserCount; }
}
