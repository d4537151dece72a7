/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IMeeting {
    private final long id;
    public IMeeting(long id) { this.id = id; }
    public long ID() { return id; }

    /** The waiting-room chat the meeting carried, by the member it went to (what each one received). */
    private final java.util.Map<Long, java.util.List<IChatMessage>> waitingRoomChat = new java.util.concurrent.ConcurrentHashMap<>();

    /** Carries a waiting-room message to its receiver (a host or the waiting member it names). */
    public boolean SendWaitingRoomChatMessage(IChatMessage m) {
        waitingRoomChat.computeIfAbsent(m.ReciverID(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m);
        return true;
    }

    /** The waiting-room messages the member of that id received. */
    public java.util.List<IChatMessage> WaitingRoomChatOf(long userId) { return waitingRoomChat.getOrDefault(userId, java.util.List.of()); }
}
