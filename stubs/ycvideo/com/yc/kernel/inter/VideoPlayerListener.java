package com.yc.kernel.inter;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): what a kernel player reports to its VideoPlayer. */
public interface VideoPlayerListener {
    void onError(int type, String error);
    void onCompletion();
    void onInfo(int what, int extra);
    void onPrepared();
    void onVideoSizeChanged(int width, int height);
}
