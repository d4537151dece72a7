package cn.norvavio.yun.meeting.common.bean.rtc;

/**
 * Audio state of one engine stream (uid 0 is the local user): muted flag and the last volume the
 * engine reported, with its level bucket for the volume icons.
 */
public class AudioSession {
    private int uid;
    private String userID;
    private boolean isMuted;
    private int volume;

    public AudioSession(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** [70, ...) : 4 ; [50-70) : 3 ; [30-50) : 2 ; [10-30) : 1 ; below 10 : 0 */
    public int getVolumeLevel() {
        return volume >= 70 ? 4 : volume >= 50 ? 3 : volume >= 30 ? 2 : volume >= 10 ? 1 : 0;
    }
}
