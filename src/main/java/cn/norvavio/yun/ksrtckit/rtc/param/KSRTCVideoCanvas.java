/*
 * Holds the settings for drawing one user's video into an Android View: the target view, render
 * mode, user id and how the view is set up, plus mirror, render, source and media player fields
 * that the caller fills in.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import android.view.View;

public class KSRTCVideoCanvas {
    public View view;
    public KSRTCRenderMode ksrtcRenderMode;
    public int sourceType;
    public int uid;
    public static final int VIEW_SETUP_MODE_REPLACE = 0;
    public static final int VIEW_SETUP_MODE_ADD = 1;
    public static final int VIEW_SETUP_MODE_REMOVE = 2;
    /**
     * This stays 0 (replace) unless the four- or five-argument constructor sets it.
     */
    public int setupMode = VIEW_SETUP_MODE_REPLACE;
    public int renderMode;
    public int mirrorMode;
    public int mediaPlayerId;

    public KSRTCVideoCanvas(View view, KSRTCRenderMode ksrtcRenderMode, int uid) {
        this.view = view;
        this.ksrtcRenderMode = ksrtcRenderMode;
        this.uid = uid;
    }

    public KSRTCVideoCanvas(View view, KSRTCRenderMode ksrtcRenderMode, int setupMode, int uid) {
        this.view = view;
        this.ksrtcRenderMode = ksrtcRenderMode;
        this.uid = uid;
        this.setupMode = setupMode;
    }

    public KSRTCVideoCanvas(View view, KSRTCRenderMode ksrtcRenderMode, int setupMode, int mirrorMode, int uid) {
        this.ksrtcRenderMode = ksrtcRenderMode;
        this.uid = uid;
        this.view = view;
        this.setupMode = setupMode;
        this.mirrorMode = mirrorMode;
    }
}
