package com.cydelix.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler the meeting SDK posts its work to; release drops what is still pending. */
public class TangHandler extends Handler {
    private static final TangHandler INSTANCE = new TangHandler();

    public static TangHandler getInstance() { return INSTANCE; }

    private TangHandler() {
        super(Looper.getMainLooper());
    }

    public void release() {
        removeCallbacksAndMessages(null);
    }
}
