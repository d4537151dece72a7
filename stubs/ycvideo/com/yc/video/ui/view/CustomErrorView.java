package com.yc.video.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the overlay shown on a playback error; it has no content here and keeps the visibility it is given. */
public class CustomErrorView extends FrameLayout implements InterControlView {
    public CustomErrorView(Context context) {
        super(context);
    }

    @Override public View getView() { return this; }
    @Override public void onPlayStateChanged(int playState) { }
    @Override public void onPlayerStateChanged(int playerState) { }
}
