/*
 * Keeps the audio state of the current meeting in memory and reports changes two ways: through the
 * AudioCallBack list, and by writing the "audioStatus" user property through UserManager. Most
 * actions require a joined meeting, meaning MeetingManager.id() is not 0. Phone calls move through
 * three collections: call fills them, answerCall and refuseCall settle ringing numbers, and hangup
 * drops a number silently. The maps and flags are plain, unsynchronized fields; only the callback
 * list is copy-on-write.
 */
package com.cydelix.sdk.manager;

import android.media.projection.MediaProjection;

import com.cydelix.sdk.callback.AudioCallBack;
import com.tang.meetingsdk.PhoneInfo;
import com.tang.meetingsdk.PhoneInfoList;
import com.tang.meetingsdk.VariantValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio of the joined meeting: VoIP, mute states (all, per room, per user, output), phone calls
 * and the system-sound share. Mute-all is kept as the meeting property "muteAll".
 */
public class AudioManager {
    /**
     * Supplies id() for the joined check and stores meeting properties such as muteAll.
     */
    private final MeetingManager meetingManager;
    private final List<AudioCallBack> callBacks = new CopyOnWriteArrayList<>();
    /**
     * User id to last requested mute state. reportVoIP reads the local user's entry to choose
     * between 1 and 2.
     */
    private final Map<Long, Boolean> mutedUsers = new HashMap<>();
    /**
     * An absent room reads as unmuted. Unmuting stores false rather than removing the entry.
     */
    private final Map<Long, Boolean> mutedRooms = new HashMap<>();
    /**
     * Phone number to callee name, with "" for a null name. An entry lasts from call until
     * refuseCall or hangup; answering keeps it.
     */
    private final Map<String, String> phoneCalls = new HashMap<>();
    /**
     * Data user id to phone number. Filled by call when the id is not 0, and by
     * bindPhoneToDataUser. A new binding for the same user replaces the old one, and hangup leaves
     * bindings in place.
     */
    private final Map<Long, String> phoneBindings = new HashMap<>();
    /**
     * Numbers called but not yet answered, refused or hung up. Because answerCall and refuseCall
     * remove from this set, each of them succeeds at most once per call.
     */
    private final java.util.Set<String> ringing = new java.util.HashSet<>();
    private boolean voip, keepAlive, outputMuted, sysSoundShared, waterMark;
    private long waterMarkId, incomingCall, recordingRoomId;
    private MediaProjection projection;
    private String configSetting = "";

    AudioManager(MeetingManager meetingManager) {
        this.meetingManager = meetingManager;
    }

    /**
     * Clears call, mute and share state between meetings. Registered callbacks are kept.
     */
    void reset() {
        mutedUsers.clear();
        mutedRooms.clear();
        phoneCalls.clear();
        phoneBindings.clear();
        ringing.clear();
        voip = keepAlive = outputMuted = sysSoundShared = false;
        projection = null;
    }

    private boolean joined() { return meetingManager.id() != 0; }

    public void addAudioCallBackList(AudioCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeAudioCallBackList(AudioCallBack c) { callBacks.remove(c); }

    public boolean getPropertyValue(String name, VariantValue out) { return meetingManager.getPropertyValue(name, out); }

    /**
     * Writes a boolean "muteAll" meeting property. The operator id is the local user's ID, or 0
     * when there is no self user.
     */
    private boolean setMuteAll(boolean mute) {
        if (!joined()) return false;
        VariantValue v = new VariantValue();
        v.setM_bVal(mute);
        meetingManager.setPropertyValue("muteAll", v, TangService.getInstance().getSelf() == null ? 0 : TangService.getInstance().getSelf().ID());
        return true;
    }

    public boolean muteAll() { return setMuteAll(true); }

    public boolean unMuteAll() { return setMuteAll(false); }

    public boolean muteAllByRoom(long roomId) { if (!joined()) return false; mutedRooms.put(roomId, true); return true; }

    public boolean unMuteAllByRoom(long roomId) { if (!joined()) return false; mutedRooms.put(roomId, false); return true; }

    boolean isRoomMuted(long roomId) { return Boolean.TRUE.equals(mutedRooms.get(roomId)); }

    /** Records the audio of the given room (the recorder's own room) from now on. */
    public boolean recordRoomAudio(long roomId) { if (!joined()) return false; recordingRoomId = roomId; return true; }

    public boolean muteUser(List<Long> ids) { return mute(ids, true); }

    public boolean unMuteUser(List<Long> ids) { return mute(ids, false); }

    /**
     * A null or empty list, or not being joined, returns false with nothing stored. Otherwise each
     * id is stored, then reported.
     */
    private boolean mute(List<Long> ids, boolean mute) {
        if (!joined() || ids == null || ids.isEmpty()) return false;
        for (Long id : ids) {
            mutedUsers.put(id, mute);
            reportAudioStatus(id, mute);
        }
        return true;
    }

    /**
     * Reports the user's new audio state (the "audioStatus" property: 1 VoIP on, 2/3 VoIP muted by
     * self/host, 4 phone on, 5/6 phone muted by self/host); a user with no audio keeps none.
     */
    private void reportAudioStatus(long userId, boolean mute) {
        UserManager users = TangService.getInstance().getUserManager();
        long now = users.getUserAudioStatus(users.find(userId));
        // A status of 0 means the user has no audio, so mute requests leave the property alone.
        if (now == 0) return;
        // Statuses 4 to 6 are phone audio with base 4; 1 to 3 are VoIP with base 1.
        long on = now >= 4 ? 4 : 1;
        VariantValue v = new VariantValue();
        // Unmuting gives the base, muting oneself gives base+1, and muting someone else gives
        // base+2. For example, when the host mutes a VoIP user with status 1, the user's status
        // becomes 3. Unmuting a phone user with status 5 gives 4.
        v.setM_i64Val(!mute ? on : userId == users.myUid() ? on + 1 : on + 2);
        users.setProperty(userId, "audioStatus", v);
    }

    /** The local user's VoIP audio starts (on) or ends (none). */
    private void reportVoIP(boolean on) {
        UserManager users = TangService.getInstance().getUserManager();
        VariantValue v = new VariantValue();
        // Starting VoIP while the local user is marked muted writes 2; otherwise it writes 1.
        // Stopping writes 0.
        v.setM_i64Val(on ? (Boolean.TRUE.equals(mutedUsers.get(users.myUid())) ? 2 : 1) : 0);
        users.setProperty(users.myUid(), "audioStatus", v);
    }

    public boolean muteOutput() { outputMuted = true; return true; }

    public boolean unMuteOutput() { outputMuted = false; return true; }

    /**
     * Reports status 1 or 2 on every call, even when VoIP is already on.
     */
    public boolean startVoIP() { if (!joined()) return false; voip = true; reportVoIP(true); return true; }

    /**
     * Needs no joined meeting. Reports 0 and returns true only if VoIP was on.
     */
    public boolean stopVoIP() { boolean was = voip; voip = false; if (was) reportVoIP(false); return was; }

    public boolean keepAlive(boolean keep) { keepAlive = keep; return true; }

    public boolean enableAudioWaterMark(boolean enable, long id) {
        // Enabling requires a non-zero id. Disabling clears the id to 0 whatever id is passed.
        if (enable && id == 0) return false;
        waterMark = enable;
        waterMarkId = enable ? id : 0;
        return true;
    }

    public void incomingPhoneCallStatusChanged(long incomingCall) { this.incomingCall = incomingCall; }

    public String GetConfigSetting() { return configSetting; }

    public boolean UpdateConfigSetting(String json) {
        // A null or empty string fires OnUpdateConfigSettingFailed with code 1 and keeps the old
        // setting.
        if (json == null || json.isEmpty()) {
            for (AudioCallBack c : callBacks) c.OnUpdateConfigSettingFailed(1, json);
            return false;
        }
        configSetting = json;
        for (AudioCallBack c : callBacks) c.OnUpdateConfigSettingSucceed(json);
        return true;
    }

    /**
     * Calls a phone into the meeting for the data user [dataUserId] (0 for none). The call rings
     * until the callee answers ({@link #answerCall}: onCallSuccess) or refuses ({@link #refuseCall}:
     * onCallFailed), or the caller hangs up.
     */
    public boolean call(long dataUserId, String phone, String name) {
        // Each failure fires onCallFailed with code 1 and the given phone, which may be null.
        if (!joined() || phone == null || phone.isEmpty()) {
            for (AudioCallBack c : callBacks) c.onCallFailed(phone, 1);
            return false;
        }
        // Calling the same number again overwrites its name and leaves it ringing.
        phoneCalls.put(phone, name == null ? "" : name);
        if (dataUserId != 0) phoneBindings.put(dataUserId, phone);
        ringing.add(phone);
        return true;
    }

    /** The callee's side: the ringing phone answers. */
    public boolean answerCall(String phone) {
        // Set.remove returns false for a number that is not ringing, so a repeated or unknown
        // answer fires nothing.
        if (!ringing.remove(phone)) return false;
        for (AudioCallBack c : callBacks) c.onCallSuccess(phone);
        return true;
    }

    /** The callee's side: the ringing phone refuses (or is busy) with [errorCode]; the call ends. */
    public boolean refuseCall(String phone, long errorCode) {
        if (!ringing.remove(phone)) return false;
        // A refused call is dropped from the call records, but any data-user binding stays.
        phoneCalls.remove(phone);
        for (AudioCallBack c : callBacks) c.onCallFailed(phone, errorCode);
        return true;
    }

    public boolean call(PhoneInfoList list) {
        boolean ok = list != null && list.size() > 0;
        // Calls stop at the first failure. Numbers called before it keep ringing, and the rest are
        // never called. For example, with three entries where the second phone is empty: the first
        // rings, the second fires onCallFailed(code 1), the third is skipped, and the result is
        // false.
        for (int i = 0; ok && i < list.size(); i++) {
            PhoneInfo p = list.get(i);
            ok = call(0, p.getPhone(), p.getName());
        }
        return ok;
    }

    public boolean hangup(String phone, boolean disconnectAudio) {
        ringing.remove(phone);
        // Returns true only for a recorded call, whether ringing or answered. No callback fires.
        return phoneCalls.remove(phone) != null;
    }

    public boolean hangup(PhoneInfoList list, boolean disconnectAudio) {
        boolean any = false;
        // The |= operator does not short-circuit, so every number is hung up. The result is true
        // if at least one call was recorded.
        for (int i = 0; list != null && i < list.size(); i++) any |= hangup(list.get(i).getPhone(), disconnectAudio);
        return any;
    }

    public boolean updatePhoneUserName(long userId, String name) {
        com.tang.meetingsdk.IUser u = TangService.getInstance().getUserById(userId);
        // An unknown user, or a null or empty name, is refused. Otherwise the name is set on the
        // IUser object itself.
        if (u == null || name == null || name.isEmpty()) return false;
        u.setName(name);
        return true;
    }

    public boolean bindPhoneToDataUser(long dataUserId, long phoneUserId) {
        com.tang.meetingsdk.IUser phone = TangService.getInstance().getUserById(phoneUserId);
        if (phone == null) return false;
        // Binds the phone user's number. Any earlier binding of this data user is replaced.
        phoneBindings.put(dataUserId, phone.Phone());
        return true;
    }

    public boolean startRecordSysSound(MediaProjection projection) {
        if (projection == null) return false;
        // Keeps the projection until stopRecordSysSound or reset drops it.
        this.projection = projection;
        return true;
    }

    public void stopRecordSysSound() { projection = null; }

    public boolean startShareSystemSound() {
        if (!joined()) return false;
        sysSoundShared = true;
        // Fires OnShareSystemSound(1) on every successful call, even when a share is already
        // running.
        for (AudioCallBack c : callBacks) c.OnShareSystemSound(1);
        return true;
    }

    public boolean stopShareSystemSound() {
        // Without a running share, returns false and fires nothing. Otherwise it fires
        // OnShareSystemSound(0).
        if (!sysSoundShared) return false;
        sysSoundShared = false;
        for (AudioCallBack c : callBacks) c.OnShareSystemSound(0);
        return true;
    }
}
