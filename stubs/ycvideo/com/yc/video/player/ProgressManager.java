package com.yc.video.player;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): where a VideoPlayer keeps the position of each url it leaves. */
public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);
    public abstract long getSavedProgress(String url);
}
