package com.yc.video.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.yc.video.player.VideoPlayer;

/**
 * Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the cover shown before playback, with its thumbnail; hidden once the player plays.
 * After setClickStart a tap on it starts the player it is in.
 */
public class CustomPrepareView extends FrameLayout implements InterControlView {
    private final ImageView thumb;

    public CustomPrepareView(Context context) {
        super(context);
        thumb = new ImageView(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumb() { return thumb; }

    public void setClickStart() {
        setOnClickListener(v -> {
            for (android.view.ViewParent p = getParent(); p != null; p = p.getParent()) {
                if (p instanceof VideoPlayer) { ((VideoPlayer) p).start(); return; }
            }
        });
    }

    @Override public View getView() { return this; }
    @Override public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoPlayer.STATE_IDLE ? VISIBLE : GONE);
    }
    @Override public void onPlayerStateChanged(int playerState) { }
}
