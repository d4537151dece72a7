package cn.norvavio.yun.ksrtckit.rtc.mediaplayer;

/** The media player's file cache; no engine in the tree has one (getMediaPlayerCacheManager answers null). */
public interface IKSRTCMediaPlayerCacheManager {
}
