package cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface;

/**
 * What the meeting's fragments ask of the engine beyond its plugins: muting one remote user's
 * audio stream on this device.
 */
public interface IMeetingFragmentCallback {
    void muteUserRemoteAudioStream(int uid, boolean muted);
}
