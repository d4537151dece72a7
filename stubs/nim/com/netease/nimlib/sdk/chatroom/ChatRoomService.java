// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
// Rooms live as long as the process; the logged-in account (AuthService) is the sender and member.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.*;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;
import java.util.*;

public class ChatRoomService {
    private static final int NOT_LOGGED_IN = 1000, NOT_IN_ROOM = 13002, NOT_FOUND = 404;

    private static class Room {
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> messages = new ArrayList<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final ChatRoomInfo info = new ChatRoomInfo();
    }

    private final Map<String, Room> rooms = new HashMap<>();

    /**
     * Any id gets an empty room on first use, unlike NIM, where entering a room that was not made
     * on the server fails.
     */
    private Room room(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) rooms.put(roomId, r = new Room());
        return r;
    }

    private static String account() { return NIMClient.getService(AuthService.class).getAccount(); }

    private boolean inRoom(String roomId) {
        ChatRoomMember m = room(roomId).members.get(account());
        return m != null && m.isOnline();
    }

    /**
     * retryCount is ignored; the member joins at once, in memory.
     */
    public synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String account = account();
        if (account == null) return new InvocationFuture<>(null, NOT_LOGGED_IN);
        ChatRoomMember m = new ChatRoomMember();
        m.setAccount(account);
        m.setNick(data.getNick());
        m.setAvatar(data.getAvatar());
        m.setExtension(data.getExtension());
        m.setOnline(true);
        m.setEnterTime(System.currentTimeMillis());
        room(data.getRoomId()).members.put(account, m);
        return new InvocationFuture<>(new EnterChatRoomResultData(data.getRoomId(), m));
    }

    public synchronized void exitChatRoom(String roomId) {
        ChatRoomMember m = room(roomId).members.get(account());
        if (m != null) m.setOnline(false);
    }

    /**
     * resend is ignored.
     */
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        if (!inRoom(msg.getSessionId())) return new InvocationFuture<>(null, NOT_IN_ROOM);
        msg.setFromAccount(account());
        msg.setTime(System.currentTimeMillis());
        MsgAttachmentParser parser = NIMClient.getService(MsgService.class).getCustomAttachmentParser();
        if (msg.getMsgType() == MsgTypeEnum.custom && parser != null && msg.getAttachment() != null) {
            msg.setAttachment(parser.parse(msg.getAttachment().toJson(true))); // stored as sent on the wire
        }
        room(msg.getSessionId()).messages.add(msg);
        return new InvocationFuture<>(null);
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return pullMessageHistoryExType(roomId, startTime, limit, QueryDirectionEnum.QUERY_OLD, MsgTypeEnum.values());
    }

    /** QUERY_OLD: up to limit messages at or before startTime, newest first; QUERY_NEW: after it, oldest first. */
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(
            String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        List<MsgTypeEnum> wanted = Arrays.asList(types);
        List<ChatRoomMessage> all = new ArrayList<>(room(roomId).messages);
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        if (old) Collections.reverse(all);
        List<ChatRoomMessage> out = new ArrayList<>();
        for (ChatRoomMessage m : all) {
            if (out.size() >= limit) break;
            if (wanted.contains(m.getMsgType()) && (old ? m.getTime() <= startTime : m.getTime() > startTime)) out.add(m);
        }
        return new InvocationFuture<>(out);
    }

    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room r = room(roomId);
        int online = 0;
        for (ChatRoomMember m : r.members.values()) if (m.isOnline()) online++;
        r.info.setOnlineUserCount(online);
        return new InvocationFuture<>(r.info);
    }

    /**
     * Only the announcement is applied and needNotify and notifyExtension are ignored, where NIM
     * applies each field that is set and can notify the room.
     */
    public synchronized InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo info, boolean needNotify,
                                                              Map<String, Object> notifyExtension) {
        if (!inRoom(roomId)) return new InvocationFuture<>(null, NOT_IN_ROOM);
        room(roomId).info.setAnnouncement(info.getAnnouncement());
        return new InvocationFuture<>(null);
    }

    /** Members entered with an account; none enter anonymously here, so GUEST finds nobody. */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> out = new ArrayList<>();
        if (type == MemberQueryType.GUEST) return new InvocationFuture<>(out);
        for (ChatRoomMember m : room(roomId).members.values()) {
            if ((type == MemberQueryType.NORMAL || m.isOnline()) && (time == 0 || m.getEnterTime() < time)) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        return new InvocationFuture<>(out.subList(0, Math.min(limit, out.size())));
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> out = new ArrayList<>();
        for (String a : accounts) {
            ChatRoomMember m = room(roomId).members.get(a);
            if (m != null) out.add(m);
        }
        return new InvocationFuture<>(out);
    }

    /**
     * Any account can kick any member and notifyExtension is ignored, unlike NIM, which lets only
     * the creator or managers kick and sends the extension with the notice.
     */
    public synchronized InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return new InvocationFuture<>(null, room(roomId).members.remove(account) != null ? 200 : NOT_FOUND);
    }

    public synchronized InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        if (!inRoom(roomId)) return new InvocationFuture<>(null, NOT_IN_ROOM);
        room(roomId).queue.put(key, value);
        return new InvocationFuture<>(null);
    }

    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : room(roomId).queue.entrySet()) out.add(new Entry<>(e.getKey(), e.getValue()));
        return new InvocationFuture<>(out);
    }

    /** Takes the entry of key (the first one if key is null) out of the queue; null when there is none. */
    public synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Map<String, String> q = room(roomId).queue;
        if (key == null && !q.isEmpty()) key = q.keySet().iterator().next();
        String v = key == null ? null : q.remove(key);
        return new InvocationFuture<>(v == null ? null : new Entry<>(key, v));
    }
}
