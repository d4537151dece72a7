package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.GroupCallBack;
import com.tang.meetingsdk.BreakoutRoomInfo;
import com.tang.meetingsdk.BreakoutRoomMuteState;
import com.tang.meetingsdk.BreakoutRoomUser;
import com.tang.meetingsdk.BreakoutRoomsAnswerType;
import com.tang.meetingsdk.BreakoutRoomsDiscussionState;
import com.tang.meetingsdk.BreakoutRoomsDiscussionStatus;
import com.tang.meetingsdk.BreakoutRoomsProperty;
import com.tang.meetingsdk.IUser;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The breakout rooms (groups) of the joined meeting: the rooms, their settings, the discussion
 * state, and which room the local user sits in. Room 300 is the main room.
 */
public class GroupManager {
    public static final long MAIN_ROOM_ID = 300L;

    private final MeetingManager meetingManager;
    private final AudioManager audioManager;
    private final List<GroupCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Map<Long, BreakoutRoomInfo> rooms = new LinkedHashMap<>();
    private BreakoutRoomsProperty property = new BreakoutRoomsProperty();
    private BreakoutRoomsDiscussionStatus discussionStatus =
            new BreakoutRoomsDiscussionStatus(BreakoutRoomsDiscussionState.kClosed, BigInteger.ZERO);
    private long currentRoomId = MAIN_ROOM_ID;

    GroupManager(MeetingManager meetingManager, AudioManager audioManager) {
        this.meetingManager = meetingManager;
        this.audioManager = audioManager;
    }

    synchronized void reset() {
        rooms.clear();
        property = new BreakoutRoomsProperty();
        discussionStatus = new BreakoutRoomsDiscussionStatus(BreakoutRoomsDiscussionState.kClosed, BigInteger.ZERO);
        currentRoomId = MAIN_ROOM_ID;
    }

    private boolean joined() { return meetingManager.id() != 0; }

    private long selfId() {
        IUser self = TangService.getInstance().getSelf();
        return self == null ? 0 : self.ID();
    }

    public void addGroupCallBackList(GroupCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeGroupCallBackList(GroupCallBack callBack) { callBacks.remove(callBack); }

    public synchronized List<BreakoutRoomInfo> getBreakoutRoomsInfo() { return new ArrayList<>(rooms.values()); }

    public BreakoutRoomMuteState getBreakoutRoomMuteState(long roomId) {
        return audioManager.isRoomMuted(roomId) ? BreakoutRoomMuteState.kMuteAll : BreakoutRoomMuteState.kUnmuteAll;
    }

    public BreakoutRoomsProperty getBreakoutRoomsProperty() { return property; }

    public BreakoutRoomsDiscussionStatus getBreakoutRoomsDiscussionState() { return discussionStatus; }

    /** Asks the user to come to the room; false outside a meeting or for an unknown room. */
    public synchronized boolean inviteUserToRoom(long userId, long roomId) {
        return joined() && userId > 0 && (roomId == MAIN_ROOM_ID || rooms.containsKey(roomId));
    }

    /** Moves the local user into the room; the result comes through OnJoinRoomResult (0: joined). */
    public boolean joinRoom(long roomId) {
        boolean known;
        long oldRoomId;
        synchronized (this) {
            known = joined() && (roomId == MAIN_ROOM_ID || rooms.containsKey(roomId));
            oldRoomId = currentRoomId;
            if (known) currentRoomId = roomId;
        }
        if (known) {
            long self = selfId();
            for (GroupCallBack c : callBacks) c.OnRoomUserChanged(self, new BreakoutRoomUser(self), oldRoomId, roomId);
        }
        for (GroupCallBack c : callBacks) c.OnJoinRoomResult(roomId, known ? 0 : 1);
        return known;
    }

    /** Back to the main room; a host leaves the room open for the others. */
    public boolean leaveRoom(boolean isHost) {
        return joinRoom(MAIN_ROOM_ID);
    }

    /** Answers the invitations of the given users. */
    public boolean answerInviteUsers(List<Long> userIds, int count, BreakoutRoomsAnswerType type) {
        return joined() && userIds != null && userIds.size() >= count && type != null;
    }

    public synchronized long getCurrentRoomId() { return currentRoomId; }
}
