package com.cydelix.service.util;

/**
 * One meeting's one-shot flags (ConferenceContext.state); a new meeting starts from a fresh State.
 */
public class State {
    /** Whether the revoke-host prompt is still to be checked once the users are in. */
    private boolean checkRevokeHost = true;
    /** Whether the user stopped the voice, so the open-voice tip shows on the next NONE status. */
    private boolean userStopVoice = false;
    /** Whether the join-mute state has been applied. */
    private boolean joinMuteStateInitialized = false;
    /** Whether a low volume is still to be pointed out when sharing audio. */
    private boolean checkVolumeWhenSharingAudio = true;
    /** Whether the live status is still to be checked. */
    private boolean needCheckLive = true;

    public boolean getCheckRevokeHost() { return checkRevokeHost; }
    public void setCheckRevokeHost(boolean checkRevokeHost) { this.checkRevokeHost = checkRevokeHost; }

    public boolean isUserStopVoice() { return userStopVoice; }
    public void setUserStopVoice(boolean userStopVoice) { this.userStopVoice = userStopVoice; }

    public boolean isJoinMuteStateInitialized() { return joinMuteStateInitialized; }
    public void setJoinMuteStateInitialized(boolean joinMuteStateInitialized) { this.joinMuteStateInitialized = joinMuteStateInitialized; }

    public boolean isCheckVolumeWhenSharingAudio() { return checkVolumeWhenSharingAudio; }
    public void setCheckVolumeWhenSharingAudio(boolean checkVolumeWhenSharingAudio) { this.checkVolumeWhenSharingAudio = checkVolumeWhenSharingAudio; }

    public boolean isNeedCheckLive() { return needCheckLive; }
    public void setNeedCheckLive(boolean needCheckLive) { this.needCheckLive = needCheckLive; }
}
