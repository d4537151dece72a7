package com.yc.kernel.impl.exo;

import android.content.Context;
import com.yc.kernel.factory.PlayerFactory;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): makes the ExoPlayer kernel (here one that decodes nothing). */
public class ExoPlayerFactory extends PlayerFactory<ExoMediaPlayer> {
    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer();
    }
}
