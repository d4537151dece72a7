/*
 * Keeps the state of one joined meeting: onJoined stores the meeting id, the own user id and the
 * setting, and a nonzero id is what lets the other calls act. Every property change goes through
 * setPropertyValue, which stores the value and tells each listener the old value, the new one and
 * who changed it. Live state lives in the "liveStatus" property, while record, lock and
 * waiting-room state are plain fields. Leaving notifies the listeners, calls reset (the id goes
 * back to 0), then notifies them again, so a later call fails until onJoined runs again.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.MeetingCallBack;
import com.cydelix.sdk.utils.CommonUtil;
import com.tang.meetingsdk.QuitReason;
import com.tang.meetingsdk.SettingParamItem;
import com.tang.meetingsdk.VariantValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The joined meeting: its properties, configuration items, setting, live, record and waiting-room
 * state, and the listeners that hear each change. Calls made while no meeting is joined fail
 * (return false) and change nothing.
 */
public class MeetingManager {
    /**
     * liveTo refuses to act from LIVE_STOPPED, so pause, resume and stop only work after startLive
     * has set LIVE_STARTED.
     */
    public static final int LIVE_STOPPED = 0, LIVE_STARTED = 1, LIVE_PAUSED = 5; // liveStatus as the app reads it (LiveButtonViewDelegate: 5 paused)

    private final List<MeetingCallBack> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Keyed by property name; a second set of the same name replaces the value and hands the
     * previous one to the listeners as old.
     */
    private final Map<String, VariantValue> properties = new HashMap<>();
    /**
     * Keyed by setting parameter id; updateSettingParams fills it item by item through
     * setConfigDataItem.
     */
    private final Map<Long, String> configItems = new HashMap<>();
    /**
     * User ids recording locally; setLocalRecordUser keeps each id at most once.
     */
    private final List<Long> localRecordUsers = new CopyOnWriteArrayList<>();
    /**
     * 0 means no meeting is joined; joined() tests exactly this.
     */
    private long meetingId;
    /**
     * Used as the changer id for the properties set here and as the user id in the setting, record
     * and waiting-room callbacks.
     */
    private long selfId;
    private String setting = "";
    private boolean locked, recording, waitingRoomOpen, conferenceContinued, followMuteForMcu;
    private boolean commentConfigOpen, popSystemInfo, popVideoInfo;
    private String recordPassword = "";

    /** [setting]: the meeting's own setting, as the key brings it from its conference service (null: none). */
    void onJoined(long meetingId, long selfId, String setting) {
        // The id and own id are stored before setBool, so a listener hearing "meetingReady"
        // already sees id() nonzero and the change attributed to the own user.
        this.meetingId = meetingId;
        this.selfId = selfId;
        // A null setting keeps the stored one, which is "" after reset.
        if (setting != null) this.setting = setting;
        setBool("meetingReady", true); // joined: the meeting is connected
    }

    /**
     * Listeners stay registered across reset; only meeting data and the lock, record and
     * waiting-room flags are cleared.
     */
    void reset() {
        meetingId = 0;
        properties.clear();
        configItems.clear();
        localRecordUsers.clear();
        setting = "";
        locked = recording = waitingRoomOpen = false;
    }

    private boolean joined() { return meetingId != 0; }

    public void addMeetingCallBackList(MeetingCallBack callBack) {
        // Null and an already-registered listener are ignored; the copy-on-write list lets a
        // listener remove itself while being notified.
        if (callBack != null && !callbacks.contains(callBack)) callbacks.add(callBack);
    }

    public void removeMeetingCallBackList(MeetingCallBack callBack) {
        callbacks.remove(callBack);
    }

    public long id() { return meetingId; }

    // properties
    /** Sets a meeting property and tells the listeners, with the user who changed it. */
    public void setPropertyValue(String name, VariantValue value, long fromId) {
        // put returns null for a new name, so the first change reaches the listeners with old ==
        // null.
        VariantValue old = properties.put(name, value);
        for (MeetingCallBack cb : callbacks) cb.onPropertyChanged(name, old, value, fromId);
    }

    /**
     * Wraps the flag in a new VariantValue and attributes the change to the own user.
     */
    private void setBool(String name, boolean v) {
        VariantValue value = new VariantValue();
        value.setM_bVal(v);
        setPropertyValue(name, value, selfId);
    }

    /**
     * Same as setBool for 64-bit values, e.g. liveStatus and liveStartUserID.
     */
    private void setLong(String name, long v) {
        VariantValue value = new VariantValue();
        value.setM_i64Val(v);
        setPropertyValue(name, value, selfId);
    }

    /** Copies the property into [out]; false when the meeting has no such property. */
    public boolean getPropertyValue(String name, VariantValue out) {
        VariantValue v = properties.get(name);
        if (v == null || out == null) return false;
        // Copies into the caller's object, so the stored value stays apart from [out].
        out.assign(v);
        return true;
    }

    /** The property as the type of [defaultValue] (see CommonUtil.getVariantValue), else the default. */
    public <T> T getPropertyValue(String name, T defaultValue) {
        return CommonUtil.getVariantValue(properties.get(name), defaultValue);
    }

    // configuration items and setting
    public String getConfigDataItem(long key) { return configItems.get(key); }

    public boolean setConfigDataItem(long key, String value) {
        if (!joined()) return false;
        // old is null when the key had no value yet.
        String old = configItems.put(key, value);
        for (MeetingCallBack cb : callbacks) cb.onConfigDataItemChanged(key, old, value);
        return true;
    }

    public String getSetting() { return setting; }

    public boolean updateSetting(String fullSetting, String changedSetting) {
        if (!joined()) return false;
        // A null full setting is stored as "", while the listeners get only the changed part.
        setting = fullSetting == null ? "" : fullSetting;
        for (MeetingCallBack cb : callbacks) cb.onSettingChanged(selfId, changedSetting);
        return true;
    }

    public boolean updateSettingParams(long userId, List<SettingParamItem> items) {
        if (!joined() || items == null) return false;
        // Each item fires its own onConfigDataItemChanged; an empty list still returns true.
        for (SettingParamItem item : items) setConfigDataItem(item.getM_uParamID(), item.getM_strParamValue());
        return true;
    }

    // leave, lock, reconnect
    public boolean quit() { return leave(QuitReason.selfleft); }

    public boolean terminate() { return leave(QuitReason.host_terminate_meeting); }

    private boolean leave(QuitReason reason) {
        if (!joined()) return false;
        // OnBeforeQuit runs before reset, so listeners can still read the properties and id;
        // onQuitEx runs after, when id() is already 0.
        for (MeetingCallBack cb : callbacks) cb.OnBeforeQuit();
        reset();
        for (MeetingCallBack cb : callbacks) cb.onQuitEx(reason, 0);
        return true;
    }

    public boolean lock() { if (!joined()) return false; locked = true; return true; }

    public boolean unlock() { if (!joined()) return false; locked = false; return true; }

    public boolean isLocked() { return locked; }

    /**
     * Reports only whether a meeting is joined.
     */
    public boolean reconnect() { return joined(); }

    // live
    public boolean getLiveStatus() { return getPropertyValue("liveStatus", 0L) == LIVE_STARTED; }

    public boolean startLive(String url, String layout, int startType) {
        if (!joined()) return false;
        // Set in this order so a listener reacting to liveStatus already finds the mode and
        // starting user; startType is widened to long.
        setLong("liveMode", startType);
        setLong("liveStartUserID", selfId);
        setLong("liveStatus", LIVE_STARTED);
        return true;
    }

    public boolean pauseLive() { return liveTo(LIVE_PAUSED); }

    public boolean resumeLive() { return liveTo(LIVE_STARTED); }

    public boolean stopLive() { return liveTo(LIVE_STOPPED); }

    private boolean liveTo(long status) {
        // A missing property reads as 0L, i.e. stopped. Example: startLive sets 1, pauseLive sets
        // 5, resumeLive sets 1, stopLive sets 0, and after that all three return false until
        // startLive runs again.
        if (!joined() || getPropertyValue("liveStatus", 0L) == LIVE_STOPPED) return false;
        setLong("liveStatus", status);
        return true;
    }

    /** The live broadcast passes to this user. */
    public boolean changeLiveUser() {
        // Only LIVE_STARTED counts, so while paused (5) the user cannot change and live recording
        // cannot start.
        if (!getLiveStatus()) return false;
        setLong("liveStartUserID", selfId);
        return true;
    }

    public boolean startLiveRecord() {
        if (!getLiveStatus()) return false;
        setLong("liveRecording", 1);
        return true;
    }

    // record
    public boolean startRecord(long type) {
        // The recording field refuses a second start; each listener gets both result callbacks
        // with result 0 before the next listener is called.
        if (!joined() || recording) return false;
        recording = true;
        setBool("recording", true);
        for (MeetingCallBack cb : callbacks) {
            cb.onStartRecordResult(0);
            cb.onStartRecordResultEx(selfId, 0);
        }
        return true;
    }

    public boolean stopRecord(long type) {
        if (!joined() || !recording) return false;
        recording = false;
        setBool("recording", false);
        for (MeetingCallBack cb : callbacks) {
            cb.onStopRecordResult(0);
            cb.onStopRecordResultEx(selfId, 0);
        }
        return true;
    }

    public boolean isRecording() { return recording; }

    public boolean setRecordPassword(String password) {
        if (!joined()) return false;
        recordPassword = password == null ? "" : password;
        return true;
    }

    /**
     * Returns a copy, so callers cannot change the held list.
     */
    public List<Long> GetLocalRecordUser() { return new ArrayList<>(localRecordUsers); }

    public void setLocalRecordUser(long userId, boolean recordingLocally) {
        // The long id boxes to Long, so remove(Object) removes that id rather than an index;
        // listeners are told even when nothing changed.
        if (recordingLocally) { if (!localRecordUsers.contains(userId)) localRecordUsers.add(userId); }
        else localRecordUsers.remove(userId);
        for (MeetingCallBack cb : callbacks) cb.OnLocalRecordUserChanged(GetLocalRecordUser());
    }

    public boolean queryRecordTime() { return joined(); }

    public boolean querySTTStatusMessage() { return joined(); }

    // messages, MCU and BMS
    /** Sends a custom message to the listed users; the sender does not receive it. */
    /** A custom message from a member of the meeting: handed to the listeners. */
    public void onReceivedCustomMessage(long fromId, String message) {
        for (MeetingCallBack cb : callbacks) cb.onReceivedCustomMessage(fromId, message);
    }

    public boolean sendCustomMessage(List<Long> userIds, String message) {
        // True only when joined, with a non-empty user list and a non-null message.
        return joined() && userIds != null && !userIds.isEmpty() && message != null;
    }

    /**
     * The MCU and BMS calls below check only that a meeting is joined and that the argument is
     * non-empty.
     */
    public boolean callMCU(String endPoints) { return joined() && endPoints != null && !endPoints.isEmpty(); }

    public boolean hangupMCU(String endPoints) { return joined() && endPoints != null && !endPoints.isEmpty(); }

    public boolean interactiveDataToBMS(String keyName) { return joined() && keyName != null && !keyName.isEmpty(); }

    public boolean notifyDocPageTurning() { return joined(); }

    // waiting room and flags
    public boolean setWaitingRoomStatus(boolean open) {
        if (!joined()) return false;
        waitingRoomOpen = open;
        // Listeners hear the new state and the own id even when the state did not change.
        for (MeetingCallBack cb : callbacks) cb.onSetWaittingRoomStatusChanged(open, selfId);
        return true;
    }

    public boolean isWaitingRoomOpen() { return waitingRoomOpen; }

    public boolean updateWaitingUsersStatus(List<Long> userIds, boolean toWaitingRoom) {
        // Short-circuits: moveWaitingUsers is called only while joined with the room open and a
        // non-null list, and its result is returned.
        return joined() && waitingRoomOpen && userIds != null && TangService.getInstance().getUserManager().moveWaitingUsers(userIds, toWaitingRoom);
    }

    public boolean queryWaitingRoomUserList() { return joined() && waitingRoomOpen; }

    /**
     * Needs a joined meeting, while the four setters below store their flag at any time.
     */
    public boolean setConferenceContinued(boolean continued) {
        if (!joined()) return false;
        conferenceContinued = continued;
        return true;
    }

    public void setFollowMuteForMcu(boolean follow) { followMuteForMcu = follow; }

    public void setIsCommentConfigOpen(boolean open) { commentConfigOpen = open; }

    public void setPopSystemInfoStatus(boolean enable) { popSystemInfo = enable; }

    public void setPopVideoInfoStatus(boolean enable) { popVideoInfo = enable; }
}
