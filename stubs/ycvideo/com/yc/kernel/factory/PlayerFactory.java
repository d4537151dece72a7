package com.yc.kernel.factory;

import android.content.Context;
import com.yc.kernel.inter.AbstractVideoPlayer;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): makes the kernel player a VideoPlayer plays with. */
public abstract class PlayerFactory<P extends AbstractVideoPlayer> {
    public abstract P createPlayer(Context context);
}
