package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.HandsupCallBack;
import com.tang.meetingsdk.HandsupStatus;
import com.tang.meetingsdk.HandupOperateType;
import com.tang.meetingsdk.IHandsupMember;
import com.tang.meetingsdk.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hands-up list of the joined meeting: raised hands and the speakers allowed or invited by the
 * host. Entries of one user: the own hand-up entry and, once invited, an invitedSpeak entry.
 */
public class HandsupManager {
    private final MeetingManager meetingManager;
    private final List<HandsupCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final List<IHandsupMember> members = new CopyOnWriteArrayList<>();

    HandsupManager(MeetingManager meetingManager) {
        this.meetingManager = meetingManager;
    }

    void reset() { members.clear(); }

    public void addHandsupCallBackList(HandsupCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeHandsupCallBackList(HandsupCallBack c) { callBacks.remove(c); }

    public int count() { return members.size(); }

    public IHandsupMember getAt(int index) { return members.get(index); }

    private IHandsupMember find(long userId, HandupOperateType type) {
        for (IHandsupMember m : members) if (m.UserID() == userId && m.OperType() == type) return m;
        return null;
    }

    /**
     * Raises the local user's hand with the message [msg]; a hand already up keeps its place and
     * takes the new message. False when not joined.
     */
    public boolean requestHandsup(String msg) {
        IUser self = TangService.getInstance().getSelf();
        if (meetingManager.id() == 0 || self == null) return false;
        IHandsupMember m = find(self.ID(), HandupOperateType.userHandsup);
        if (m == null) {
            m = new IHandsupMember(self.ID(), self.Name());
            m.setHandsupStamp(System.currentTimeMillis());
            members.add(m);
            markHandup(self, true);
        }
        m.setContent(msg == null ? "" : msg);
        for (HandsupCallBack c : callBacks) c.onRequestHandsupNotify(m, true);
        return true;
    }

    /** The server marks a raised hand in the member's powers ("power", ";"-separated): 20 while it is up. */
    private static void markHandup(IUser user, boolean up) {
        UserManager users = TangService.getInstance().getUserManager();
        List<String> powers = new ArrayList<>();
        for (String p : users.getUserProperty(user, "power", "").split(";")) if (!p.isEmpty() && !p.equals("20")) powers.add(p);
        if (up) powers.add("20");
        users.setString(user.ID(), "power", String.join(";", powers));
    }

    /** The server's notice that another member (client, phone or live viewer) raised a hand. */
    public void onHandsupReceived(IHandsupMember m) {
        members.add(m);
        for (HandsupCallBack c : callBacks) c.onRequestHandsupNotify(m, true);
    }

    /** Puts down the hands of the users, phone numbers and live ids given. */
    public boolean cancelHandsup(List<Long> userIds, List<String> phoneNumbers, List<String> liveIds) {
        List<IHandsupMember> gone = new ArrayList<>();
        for (IHandsupMember m : members) {
            if ((userIds != null && userIds.contains(m.UserID()))
                    || (phoneNumbers != null && !m.PhoneNum().isEmpty() && phoneNumbers.contains(m.PhoneNum()))
                    || (liveIds != null && !m.LiveID().isEmpty() && liveIds.contains(m.LiveID()))) gone.add(m);
        }
        if (gone.isEmpty()) return false;
        members.removeAll(gone);
        for (IHandsupMember m : gone) {
            IUser user = m.OperType() == HandupOperateType.userHandsup ? TangService.getInstance().getUserById(m.UserID()) : null;
            if (user != null) markHandup(user, false);
        }
        for (HandsupCallBack c : callBacks) c.onCancelHandsup(gone);
        return true;
    }

    private boolean allow(IHandsupMember m) {
        if (m == null) return false;
        m.setStatus(HandsupStatus.speaking);
        m.setAllowSpeakStamp(System.currentTimeMillis());
        for (HandsupCallBack c : callBacks) c.onAllowToSpeakNotify(m);
        return true;
    }

    public boolean allowClientMemberSpeak(long userId) { return allow(find(userId, HandupOperateType.userHandsup)); }

    public boolean allowPhoneMemberSpeak(String phone) {
        for (IHandsupMember m : members) if (m.PhoneNum().equals(phone)) return allow(m);
        return false;
    }

    public boolean allowLiveMemberSpeak(String liveId) {
        for (IHandsupMember m : members) if (m.LiveID().equals(liveId)) return allow(m);
        return false;
    }

    /** The host invites user [userId] to speak: an invitedSpeak entry carries the grant stamp. */
    public boolean inviteMemberToSpeak(long userId) {
        IUser user = TangService.getInstance().getUserById(userId);
        if (user == null) {
            for (HandsupCallBack c : callBacks) c.onInviteToSpeakErr(userId, 1);
            return false;
        }
        if (find(userId, HandupOperateType.invitedSpeak) == null) {
            IHandsupMember m = new IHandsupMember(userId, user.Name());
            m.setOperType(HandupOperateType.invitedSpeak);
            m.setStatus(HandsupStatus.speaking);
            m.setAllowSpeakStamp(System.currentTimeMillis());
            members.add(m);
        }
        IUser self = TangService.getInstance().getSelf();
        for (HandsupCallBack c : callBacks) c.onInviteToSpeakNotify(self == null ? 0 : self.ID(), userId);
        return true;
    }
}
