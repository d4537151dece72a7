package cn.norvavio.yun.ksrtckit.rtc.mediaplayer;

/** A media player of the engine; no engine in the tree makes one (createMediaPlayer answers null). */
public interface IKSRTCMediaPlayer {
}
