/*
 * Keeps the breakout-team state of the joined meeting in memory: teams by id in the order added,
 * each user's assigned team, pending invites by user id, the open or closed status and the local
 * user's current team. onTeamsStarted fills the teams and opens the status. joinTeam and
 * inviteUserToTeam then require open teams, and stopTeams or reset clear everything back to the
 * main meeting "0". Every change that succeeds, and most that fail, is reported to each registered
 * TeamCallBack. Users are looked up through the TangService singleton, and main-meeting settings
 * and custom messages go to the MeetingManager given at construction.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.TeamCallBack;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.TeamsInfo;
import com.tang.meetingsdk.TeamsProperty;
import com.tang.meetingsdk.TeamsState;
import com.tang.meetingsdk.TeamsStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The breakout teams of the joined meeting: the teams, who is assigned to which, the local user's
 * team, and the main meeting's setting while teams run. Team "0" is the main meeting.
 */
public class TeamManager {
    /**
     * Team id of the main meeting; a user with no entry in assigned counts as sitting here.
     */
    private static final String MAIN_TEAM = "0";

    private final MeetingManager mainMeeting;
    /**
     * Copy-on-write, so callbacks can be iterated while others register or unregister.
     */
    private final List<TeamCallBack> callBacks = new CopyOnWriteArrayList<>();
    /**
     * A LinkedHashMap, so getTeamsInfo lists teams in insertion order; it is not thread-safe, and
     * every method touching it is synchronized.
     */
    private final Map<String, TeamsInfo> teams = new LinkedHashMap<>();
    /**
     * User id to team id, written by joinTeam and assignUserToTeam and removed by leaveTeam; a
     * missing entry means the main meeting.
     */
    private final Map<Long, String> assigned = new ConcurrentHashMap<>();
    /**
     * Pending invites, user id to team id; an entry lasts until it is accepted, ignored, or
     * cleared by stopTeams or reset.
     */
    private final Map<Long, String> invites = new ConcurrentHashMap<>();
    private TeamsStatus status = new TeamsStatus(TeamsState.close, "", "");
    private TeamsProperty property;
    private String currentTeamId = MAIN_TEAM;
    private String serverUrl;
    private long conferenceId, hostId;

    TeamManager(MeetingManager mainMeeting) {
        this.mainMeeting = mainMeeting;
    }

    /**
     * hostId is the key getHostCurrentTeamId and getMainMeetingHost use to find the host.
     */
    public void setServerInfo(String url, long cid, long huid) {
        serverUrl = url;
        conferenceId = cid;
        hostId = huid;
    }

    public void addUserCallBackList(TeamCallBack callBack) {
        // A null or already registered callback is ignored, so each callback hears each event
        // once.
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeUserCallBackList(TeamCallBack callBack) { callBacks.remove(callBack); }

    /**
     * Any state other than close counts as started.
     */
    public boolean isTeamsStart() { return status.getM_status() != TeamsState.close; }

    public TeamsStatus getTeamsStatus() { return status; }

    public TeamsProperty getTeamsProperty() { return property; }

    /** The server's notice that the meeting's console started breakout teams (id to name). */
    public synchronized void onTeamsStarted(TeamsProperty property, Map<String, String> teamNames) {
        this.property = property;
        // Entries are merged, not replaced: an existing id gets a fresh TeamsInfo and teams not in
        // teamNames stay.
        for (Map.Entry<String, String> e : teamNames.entrySet()) teams.put(e.getKey(), new TeamsInfo(e.getKey(), e.getValue()));
        // The status carries the current time in ms as a string.
        status = new TeamsStatus(TeamsState.open, String.valueOf(System.currentTimeMillis()), "");
        for (TeamCallBack c : callBacks) {
            c.onTeamsStatusChanged(TeamsState.open);
            c.onStartTeamsSucceed();
        }
    }

    public synchronized boolean addTeam(String teamId, String teamName) {
        // A null or existing id is rejected without any callback.
        if (teamId == null || teams.containsKey(teamId)) return false;
        TeamsInfo info = new TeamsInfo(teamId, teamName);
        teams.put(teamId, info);
        for (TeamCallBack c : callBacks) c.onTeamsInfoChanged(info);
        return true;
    }

    /**
     * A copy, so callers can iterate outside the lock.
     */
    public synchronized List<TeamsInfo> getTeamsInfo() { return new ArrayList<>(teams.values()); }

    public synchronized String getTeamName(String teamId) {
        TeamsInfo info = teams.get(teamId);
        return info == null ? "" : info.getM_strTeamName();
    }

    /**
     * Null when currentTeamId has no entry, as for "0" unless a team with that id was added.
     */
    public synchronized TeamsInfo getCurrentTeamInfo() { return teams.get(currentTeamId); }

    private long selfId() {
        // 0 while no local user is set, so the local user's assignment is then kept under key 0.
        IUser self = TangService.getInstance().getSelf();
        return self == null ? 0 : self.ID();
    }

    /** The team the host sits in ("0" the main meeting). */
    public String getHostCurrentTeamId() {
        String team = assigned.get(hostId);
        return team == null ? MAIN_TEAM : team;
    }

    public long getHostUserID() { return hostId; }

    public IUser getMainMeetingHost() { return TangService.getInstance().getUserById(hostId); }

    /** The team the local user was assigned to before joining one, or null. */
    public String getSelfPresetTeamId() { return assigned.get(selfId()); }

    /** Users of the local user's team (everyone online while in the main meeting). */
    public List<IUser> getTeamMembers() {
        // Example: online A assigned "2", B unassigned; with currentTeamId "0" only B is listed,
        // with "2" only A.
        List<IUser> list = new ArrayList<>();
        for (IUser u : TangService.getInstance().getOnLineUsers()) {
            String team = assigned.get(u.ID());
            if (currentTeamId.equals(team == null ? MAIN_TEAM : team)) list.add(u);
        }
        return list;
    }

    public synchronized boolean joinTeam(String teamId) {
        // Failure code 1 goes to the callbacks before false is returned.
        if (!isTeamsStart() || !teams.containsKey(teamId)) {
            for (TeamCallBack c : callBacks) c.onJoinTeamFailed(1);
            return false;
        }
        currentTeamId = teamId;
        // Recording the assignment lets getTeamMembers and getSelfPresetTeamId see it.
        assigned.put(selfId(), teamId);
        for (TeamCallBack c : callBacks) c.onJoinTeamSucceed();
        return true;
    }

    public synchronized boolean leaveTeam() {
        // Already in the main meeting: nothing to leave, failure code 1.
        if (MAIN_TEAM.equals(currentTeamId)) {
            for (TeamCallBack c : callBacks) c.onLeaveTeamFailed(1);
            return false;
        }
        // Kept so the callbacks can be told which team was left.
        String left = currentTeamId;
        currentTeamId = MAIN_TEAM;
        assigned.remove(selfId());
        for (TeamCallBack c : callBacks) {
            c.onUserLeftTeam(selfId(), left);
            c.onLeaveTeamSucceed();
        }
        return true;
    }

    public synchronized boolean stopTeams() {
        if (!isTeamsStart()) {
            for (TeamCallBack c : callBacks) c.onStopTeamsFailed();
            return false;
        }
        // The status closes with the current time; all teams, assignments and invites are dropped
        // and the local user is back in the main meeting.
        status = new TeamsStatus(TeamsState.close, String.valueOf(System.currentTimeMillis()), "");
        currentTeamId = MAIN_TEAM;
        teams.clear();
        assigned.clear();
        invites.clear();
        for (TeamCallBack c : callBacks) {
            c.onTeamsStatusChanged(TeamsState.close);
            c.onStopTeamsSucceed();
        }
        return true;
    }

    /** A team member asks a user (the host) into its team; the user accepts or ignores. */
    public boolean inviteUserToTeam(long userId, String teamId) {
        // Only open teams and a non-null id are checked; a new invite replaces an earlier one for
        // the same user.
        if (!isTeamsStart() || teamId == null) return false;
        invites.put(userId, teamId);
        for (TeamCallBack c : callBacks) c.onInviteUserToTeamReceived(userId, teamId);
        return true;
    }

    public void acceptUserInvite(long userId) {
        // Without a pending invite nothing is reported, so each invite is answered at most once.
        if (invites.remove(userId) == null) return;
        for (TeamCallBack c : callBacks) c.onAcceptUserInviteReceived(userId);
    }

    public void ignoreUserInvite(long userId) {
        if (invites.remove(userId) == null) return;
        for (TeamCallBack c : callBacks) c.onIgnoreUserInviteReceived(userId);
    }

    public synchronized boolean assignUserToTeam(long userId, String teamId) {
        // The target must be the main meeting or a known team.
        if (teamId == null || !(MAIN_TEAM.equals(teamId) || teams.containsKey(teamId))) return false;
        // The previous team chooses the callback: user 7 unassigned, assigned "1", gives
        // onAssignUserToTeamReceived(7, "1"); then "2" gives onSwitchAssignedUserToTeamReceived(7,
        // "1", "2"). Assigning "0" stores "0", so a later move counts as a switch.
        String from = assigned.put(userId, teamId);
        for (TeamCallBack c : callBacks) {
            if (from == null) c.onAssignUserToTeamReceived(userId, teamId);
            else c.onSwitchAssignedUserToTeamReceived(userId, from, teamId);
        }
        return true;
    }

    public void updateUserRawData(long userId, String newName) {
        IUser user = TangService.getInstance().getUserById(userId);
        // Only the name is changed; an unknown user or null name is ignored without a callback.
        if (user != null && newName != null) user.setName(newName);
    }

    /** Custom messages to users across teams go through the main meeting. */
    public boolean teamSendCustomMessage(List<Long> userIds, String message) {
        return mainMeeting.sendCustomMessage(userIds, message);
    }

    public String getMainMeetingSetting() { return mainMeeting.getSetting(); }

    public boolean setMainMeetingConfigDataItem(long key, String value) { return mainMeeting.setConfigDataItem(key, value); }

    public boolean updateMainMeetingSetting(String fullSetting, String changedSetting) {
        return mainMeeting.updateSetting(fullSetting, changedSetting);
    }

    /** Drops the teams with the meeting. */
    synchronized void reset() {
        // No callback hears this; registered callbacks and the server info stay for the next
        // meeting.
        teams.clear();
        assigned.clear();
        invites.clear();
        status = new TeamsStatus(TeamsState.close, "", "");
        property = null;
        currentTeamId = MAIN_TEAM;
    }
}
