/*
 * Keeps the audio and video session objects of one meeting in two concurrent maps keyed by RTC
 * uid, plus four local flags. The createOrGet methods make sessions on first use, and the plain
 * getters look them up. Sessions are removed per kind, per uid or all at once, and removing a
 * video session also calls its onDestory. A uid may have one kind of session without the other, so
 * the count and the existence check look at both maps.
 */
package cn.norvavio.yun.meetingsdk.bean.rtc;

import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The audio and video sessions of one meeting, keyed by RTC uid (0 is the local user), and the
 * local permission and mute flags they are shown with.
 */
public class SessionManager {
    private static final String TAG = "SessionManager";
    private final MeetingDataBase meetingData;
    private final Map<Integer, VideoSession> videoSessions = new ConcurrentHashMap<>();
    private final Map<Integer, AudioSession> audioSessions = new ConcurrentHashMap<>();
    private boolean grantCameraPermission;
    private boolean grantMicrophonePermission;
    private boolean muteLocalAudioStream;
    private boolean muteAllRemoteAudioStream;

    public SessionManager(MeetingDataBase meetingData) {
        this.meetingData = meetingData;
    }

    public VideoSession getVideoSession(int uid) {
        return videoSessions.get(uid);
    }

    public AudioSession getAudioSession(int uid) {
        return audioSessions.get(uid);
    }

    /**
     * Synchronized so that two threads asking for the same new uid share one session instead of
     * each putting its own; the plain getters need no lock because the maps are ConcurrentHashMap.
     */
    public synchronized VideoSession createOrGetVideoSessionOfUid(int uid) {
        VideoSession session = videoSessions.get(uid);
        if (session == null) {
            session = new VideoSession();
            session.setUid(uid);
            videoSessions.put(uid, session);
        }
        return session;
    }

    public synchronized AudioSession createOrGetAudioSessionOfUid(int uid) {
        AudioSession session = audioSessions.get(uid);
        if (session == null) {
            session = new AudioSession(uid);
            audioSessions.put(uid, session);
        }
        return session;
    }

    public boolean hasUserSession(int uid) {
        return videoSessions.containsKey(uid) || audioSessions.containsKey(uid);
    }

    /** Users with an audio or a video session: each counts once. */
    public int getTotalSessionRouteNum() {
        // Union of both key sets: for example, video {0, 5} and audio {5, 7} give 3.
        Set<Integer> uids = new HashSet<>(videoSessions.keySet());
        uids.addAll(audioSessions.keySet());
        return uids.size();
    }

    public void setVideoSessionMuted(int uid, boolean muted) {
        VideoSession session = videoSessions.get(uid);
        if (session != null) {
            session.setMuted(muted);
        }
    }

    public void removeVideoSession(int uid) {
        removeVideoSession(uid, "");
    }

    /**
     * The session leaves the map before onDestory runs, so no lookup can hand out a session that
     * is being torn down; an unknown uid only logs found = false.
     */
    public void removeVideoSession(int uid, String reason) {
        VideoSession session = videoSessions.remove(uid);
        LogUtil.d(TAG, "removeVideoSession uid = " + uid + " reason = " + reason + " found = " + (session != null));
        if (session != null) {
            session.onDestory();
        }
    }

    public void removeAudioSession(int uid) {
        // Audio sessions are only dropped from the map; nothing is called on them.
        audioSessions.remove(uid);
    }

    public void removeSessions(int uid) {
        removeVideoSession(uid, "removeSessions");
        removeAudioSession(uid);
    }

    public void removeAllSessions() {
        // Removing while iterating is allowed here because ConcurrentHashMap key-set iterators are
        // weakly consistent and do not throw ConcurrentModificationException.
        for (Integer uid : videoSessions.keySet()) {
            removeVideoSession(uid, "removeAllSessions");
        }
        audioSessions.clear();
    }

    public void setGrantCameraPermission(boolean grant) {
        grantCameraPermission = grant;
    }

    public boolean isGrantMicrophonePermission() {
        return grantMicrophonePermission;
    }

    public void setGrantMicrophonePermission(boolean grant) {
        grantMicrophonePermission = grant;
    }

    public boolean isMuteLocalAudioStream() {
        return muteLocalAudioStream;
    }

    public void setMuteLocalAudioStream(boolean mute) {
        muteLocalAudioStream = mute;
    }

    public boolean isMuteAllRemoteAudioStream() {
        return muteAllRemoteAudioStream;
    }

    public void setMuteAllRemoteAudioStream(boolean mute) {
        muteAllRemoteAudioStream = mute;
    }
}
