/*
 * Keeps the waiting room and the callback list; the meeting's own users stay in TangService's map
 * and are read and changed through its find, putUser and dropUser. Moving users between the two
 * maps sets their "inWaitingRoom" property, then reports removal from the old side before addition
 * to the new. Role changes are bit-mask operations on each IUser's Roles value. Property writes go
 * through setProperty, which reads the old value, stores the new one and reports both in an
 * IUserPropertiesEvent.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.UserCallBack;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.IUserPropertiesEvent;
import com.tang.meetingsdk.VariantValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The users of the joined meeting (kept by TangService) and of its waiting room: their roles
 * (bit masks), and the properties the SDK keeps on each user ("status", "audioStatus",
 * "speaking", "customStr", "rawData" and the stored attributes).
 */
public class UserManager {
    /**
     * Copy-on-write, so reports can iterate while callbacks are added or removed; add skips
     * duplicates.
     */
    private final List<UserCallBack> callBacks = new CopyOnWriteArrayList<>();
    /**
     * Waiting users by id, held only here and cleared by reset with the meeting.
     */
    private final Map<Long, IUser> waitingRoom = new ConcurrentHashMap<>();

    void reset() { waitingRoom.clear(); }

    private static TangService tang() { return TangService.getInstance(); }

    public void addUserCallBackList(UserCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeUserCallBackList(UserCallBack c) { callBacks.remove(c); }

    public IUser self() { return tang().getSelf(); }

    public long myUid() {
        // 0 while no local user is set.
        IUser me = self();
        return me == null ? 0 : me.ID();
    }

    public IUser find(long userId) { return tang().getUserById(userId); }

    public List<IUser> getOnLineUsers() { return tang().getOnLineUsers(); }

    /**
     * 0 while no meeting is joined, since getOnLineUsers is then empty.
     */
    public long onlineUserCount() { return getOnLineUsers().size(); }

    public long count() { return onlineUserCount(); }

    /** Reports a user who joined (added) or left the meeting to the user callbacks. */
    void reportUsers(long userId, boolean added) {
        // Each report carries a one-element list.
        List<Long> ids = Collections.singletonList(userId);
        for (UserCallBack c : callBacks) { if (added) c.onUsersAdded(ids); else c.onUsersRemoved(ids); }
    }

    // waiting room
    public IUser findWaitingRoomUser(long userId) { return waitingRoom.get(userId); }

    public long waitingRoomUserCount() { return waitingRoom.size(); }

    public void onWaitingRoomUserAdded(IUser user) {
        // A user already waiting is replaced but still reported again.
        waitingRoom.put(user.ID(), user);
        for (UserCallBack c : callBacks) c.onWaitingRoomUsersAdded(Collections.singletonList(user.ID()));
    }

    /** Moves users from the waiting room into the meeting, or (toWaitingRoom) from the meeting into it, and reports the moved. */
    boolean moveWaitingUsers(List<Long> userIds, boolean toWaitingRoom) {
        List<Long> moved = new ArrayList<>();
        for (Long id : userIds) {
            // Into the waiting room the user is looked up in the meeting, the local user being
            // skipped; out of it the user is removed from the waiting room here. Null ids are
            // skipped.
            IUser u = id == null ? null : toWaitingRoom ? (id == myUid() ? null : find(id)) : waitingRoom.remove(id);
            if (u == null) continue;
            VariantValue in = new VariantValue();
            in.setM_bVal(toWaitingRoom);
            u.SetProperty("inWaitingRoom", in);
            // dropUser and putUser report nothing, so all moved users are reported together below.
            if (toWaitingRoom) { tang().dropUser(id); waitingRoom.put(id, u); } else tang().putUser(u);
            moved.add(id);
        }
        // When nothing moved no callback runs.
        if (moved.isEmpty()) return false;
        for (UserCallBack c : callBacks) {
            if (toWaitingRoom) { c.onUsersRemoved(moved); c.onWaitingRoomUsersAdded(moved); }
            else { c.onWaitingRoomUsersRemoved(moved); c.onUsersAdded(moved); }
        }
        return true;
    }

    /** Removes the user from the meeting or its waiting room. */
    public boolean kickout(long userId) {
        // The waiting room is checked first; a waiting user is removed there without the
        // local-user check below.
        if (waitingRoom.remove(userId) != null) {
            for (UserCallBack c : callBacks) c.onWaitingRoomUsersRemoved(Collections.singletonList(userId));
            return true;
        }
        // The local user cannot kick itself out, and an unknown user fails.
        if (find(userId) == null || userId == myUid()) return false;
        tang().dropUser(userId);
        for (UserCallBack c : callBacks) c.onUsersRemoved(Collections.singletonList(userId));
        return true;
    }

    // roles
    private boolean changeRoles(List<Long> users, List<Long> roles, boolean add) {
        if (users == null || roles == null) return false;
        long mask = 0;
        // All roles are OR-ed into one mask: roles [0x04, 0x01] give 0x05, adding to Roles 0x02
        // gives 0x07, removing from 0x07 gives 0x02.
        for (Long r : roles) if (r != null) mask |= r;
        boolean any = false;
        for (Long id : users) {
            IUser u = id == null ? null : find(id);
            if (u == null) continue;
            u.setRoles(add ? u.Roles() | mask : u.Roles() & ~mask);
            any = true;
        }
        // Failure is reported only when no listed user was found; partial success returns true.
        if (!any) for (UserCallBack c : callBacks) c.OnChangeRoleFailed(1);
        return any;
    }

    public boolean addPowers(List<Long> users, List<Long> roles) { return changeRoles(users, roles, true); }

    public boolean removePowers(List<Long> users, List<Long> roles) { return changeRoles(users, roles, false); }

    /** Sets exactly the roles [roles] on user [userId]. */
    public boolean setPowers(long userId, List<Long> roles) {
        IUser u = find(userId);
        if (u == null || roles == null) return false;
        // Replaces every role; an empty list leaves the user with mask 0.
        long mask = 0;
        for (Long r : roles) if (r != null) mask |= r;
        u.setRoles(mask);
        return true;
    }

    /** The local user takes role [role] back from user [fromUserId]. */
    public boolean recoverUserPower(long fromUserId, long role) {
        IUser from = find(fromUserId), me = self();
        if (from == null || me == null || !from.hasRole(role)) {
            for (UserCallBack c : callBacks) c.onRecoverRoleFailed(fromUserId, role, Collections.singletonList(fromUserId));
            return false;
        }
        // The role moves to the local user; success sends no callback.
        from.setRoles(from.Roles() & ~role);
        me.setRoles(me.Roles() | role);
        return true;
    }

    /** Hands role [role] from user [fromUserId] to user [toUserId]. */
    public boolean switchUserPower(long fromUserId, long toUserId, long role) {
        IUser from = find(fromUserId), to = find(toUserId);
        if (from == null || to == null || !from.hasRole(role)) {
            for (UserCallBack c : callBacks) c.onSwitchRoleFailed(fromUserId, role, role, Collections.singletonList(toUserId));
            return false;
        }
        from.setRoles(from.Roles() & ~role);
        to.setRoles(to.Roles() | role);
        return true;
    }

    // properties
    boolean setProperty(long userId, String name, VariantValue value) {
        IUser u = find(userId);
        if (u == null) return false;
        // Read before the write so the event can carry it; if the user lacks the property, old
        // stays a fresh VariantValue.
        VariantValue old = new VariantValue();
        u.GetProperty(name, old);
        u.SetProperty(name, value);
        IUserPropertiesEvent event = new IUserPropertiesEvent();
        event.add(new IUserPropertiesEvent.Property(name, old, value));
        for (UserCallBack c : callBacks) c.onUserPropertiesChanged(userId, event);
        return true;
    }

    boolean setString(long userId, String name, String v) {
        VariantValue value = new VariantValue();
        // Null is stored as "".
        value.setM_strVal(v == null ? "" : v);
        return setProperty(userId, name, value);
    }

    public boolean updateUserCustomStr(String customStr, long userId) { return setString(userId, "customStr", customStr); }

    /** Renames the user: the name and its raw data. */
    public boolean updateUserRawData(long userId, String name) {
        IUser u = find(userId);
        // An empty name is rejected; the property write then reports the change.
        if (u == null || name == null || name.isEmpty()) return false;
        u.setName(name);
        return setString(userId, "rawData", name);
    }

    public boolean updateUserStoreAttribute(long userId, String name, String value) { return setString(userId, name, value); }

    private static long longProperty(IUser user, String name) {
        VariantValue v = new VariantValue();
        // 0 for a null user or a missing property.
        return user != null && user.GetProperty(name, v) ? v.getM_i64Val() : 0;
    }

    public long getUserStatus(IUser user) { return longProperty(user, "status"); }

    public long getUserAudioStatus(IUser user) { return longProperty(user, "audioStatus"); }

    public boolean getUserIsSpeaking(IUser user) { return getUserProperty(user, "speaking", false); }

    public boolean getUserProperty(IUser user, String name, boolean defaultValue) {
        VariantValue v = new VariantValue();
        return user != null && user.GetProperty(name, v) ? v.getM_bVal() : defaultValue;
    }

    public String getUserProperty(IUser user, String name, String defaultValue) {
        VariantValue v = new VariantValue();
        // The stored value is returned only when it holds a string; otherwise the default.
        return user != null && user.GetProperty(name, v) && v.getM_eType() == VariantValue.kString ? v.getM_strVal() : defaultValue;
    }
}
