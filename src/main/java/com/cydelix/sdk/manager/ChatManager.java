package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.ChatCallBack;
import com.tang.meetingsdk.IChatMessage;
import com.tang.meetingsdk.IUser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Chat of the joined meeting: messages sent to a session (a user id, "0" for all), custom and
 * waiting-room messages, and the history that saveMessages writes out.
 */
public class ChatManager {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    public static ChatManager getInstance() { return TangService.getInstance().getChatManager(); }

    private final MeetingManager meetingManager;
    private final List<ChatCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final List<IChatMessage> history = new CopyOnWriteArrayList<>();

    ChatManager(MeetingManager meetingManager) {
        this.meetingManager = meetingManager;
    }

    void reset() { history.clear(); }

    public void addChatCallBackList(ChatCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeChatCallBackList(ChatCallBack c) { callBacks.remove(c); }

    private IChatMessage send(String sessionId, String content) {
        IUser self = TangService.getInstance().getSelf();
        if (meetingManager.id() == 0 || self == null || content == null) return null;
        long to;
        try {
            to = sessionId == null || sessionId.isEmpty() ? 0 : Long.parseLong(sessionId);
        } catch (NumberFormatException e) {
            return null;
        }
        IUser receiver = to == 0 ? null : TangService.getInstance().getUserById(to);
        if (to != 0 && receiver == null) return null;
        return new IChatMessage(NEXT_ID.incrementAndGet(), self.ID(), self.Name(), to,
                receiver == null ? "" : receiver.Name(), content, System.currentTimeMillis());
    }

    /** Sends [message] (its text part [text] is what the history keeps when given). */
    public boolean sendMessageEx(String sessionId, String message, String text) {
        IChatMessage m = send(sessionId, text != null && !text.isEmpty() ? text : message);
        if (m == null) return false;
        history.add(m);
        return true;
    }

    public boolean sendCustomMessage(String sessionId, String message) { return send(sessionId, message) != null; }

    public boolean sendWaitingRoomMessage(String sessionId, String message) {
        IChatMessage m = send(sessionId, message);
        return m != null && TangService.getInstance().meeting().SendWaitingRoomChatMessage(m);
    }

    /** A message from the meeting: kept in the history and handed to the listeners. */
    public void onRecvChatMessage(IChatMessage m) {
        history.add(m);
        for (ChatCallBack c : callBacks) c.onRecvChatMessage(m);
    }

    /** A subtitle line (speech to text) from the speech server, handed to the listeners. */
    public void onRecvSttMessage(IChatMessage m) {
        for (ChatCallBack c : callBacks) c.onRecvSttMessage(m);
    }

    /** A line of the AI assistant's speech recognition and translation (ASR text), to the listeners. */
    public void onRecvASRTextMessage(IChatMessage m) {
        for (ChatCallBack c : callBacks) c.onRecvASRTextMessage(m);
    }

    /** Writes the history (of the talk with [userId], or all for 0) to [path], one line a message. */
    public boolean saveMessages(String path, long userId) {
        if (path == null || path.isEmpty()) return false;
        StringBuilder sb = new StringBuilder();
        for (IChatMessage m : history) {
            if (userId != 0 && m.SenderID() != userId && m.ReciverID() != userId) continue;
            sb.append(m.Stamp()).append('\t').append(m.SenderName()).append('\t').append(m.Content()).append('\n');
        }
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
