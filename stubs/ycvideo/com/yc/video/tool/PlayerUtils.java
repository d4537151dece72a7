package com.yc.video.tool;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): view helpers. */
public final class PlayerUtils {
    private PlayerUtils() { }

    public static void removeViewFormParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
