package com.yc.video.player;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): play and player (window mode) state changes of a VideoPlayer. */
public interface OnVideoStateListener {
    void onPlayerStateChanged(int playerState);
    void onPlayStateChanged(int playState);
}
