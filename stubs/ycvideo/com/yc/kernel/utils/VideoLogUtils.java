package com.yc.kernel.utils;

import android.util.Log;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the player's log. */
public final class VideoLogUtils {
    private static final String TAG = "YCVideoPlayer";

    private VideoLogUtils() { }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
