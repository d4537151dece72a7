package com.yc.video.ui.view;

import android.view.View;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): a component of a controller; it hears the player's state changes. */
public interface InterControlView {
    View getView();
    void onPlayStateChanged(int playState);
    void onPlayerStateChanged(int playerState);
}
