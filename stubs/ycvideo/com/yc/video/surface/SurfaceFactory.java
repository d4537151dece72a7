package com.yc.video.surface;

import android.content.Context;
import android.view.View;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): makes the view a VideoPlayer renders into. */
public abstract class SurfaceFactory {
    public abstract View createRenderView(Context context);
}
