package com.yc.kernel.inter;

import java.util.Map;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the kernel player a VideoPlayer drives. */
public abstract class AbstractVideoPlayer {
    protected VideoPlayerListener mPlayerEventListener;

    public abstract void initPlayer();
    public abstract void setDataSource(String path, Map<String, String> headers);
    public abstract void prepareAsync();
    public abstract void start();
    public abstract void pause();
    public abstract void stop();
    public abstract void reset();
    public abstract boolean isPlaying();
    public abstract void seekTo(long time);
    public abstract void release();
    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract void setLooping(boolean isLooping);

    public void setPlayerEventListener(VideoPlayerListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }
}
