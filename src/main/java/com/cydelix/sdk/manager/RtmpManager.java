package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.RtmpCallback;
import com.cydelix.sdk.widget.TangGLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live channel's RTMP player: the address played, the view it renders on and the still image
 * (PNG, base64) shown instead of the stream. Status reports: 1 playing, 0 stopped.
 */
public class RtmpManager {
    public static final int STATUS_STOPPED = 0, STATUS_PLAYING = 1;

    private final List<RtmpCallback> callBacks = new CopyOnWriteArrayList<>();
    private volatile String playUrl;
    private volatile int bufferSeconds;
    private volatile TangGLSurfaceView render;
    private volatile String png;

    public void addRtmpCallBackList(RtmpCallback c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeRtmpCallBackList(RtmpCallback c) { callBacks.remove(c); }

    /** Plays [url] on [view] (or the render set before or later by setRender); false for no address. */
    public synchronized boolean startPlay(String url, int bufferSeconds, TangGLSurfaceView view) {
        if (view != null) render = view;
        if (url == null || url.isEmpty()) {
            for (RtmpCallback c : callBacks) c.onPlayRtmpErrorReport(1);
            return false;
        }
        playUrl = url;
        this.bufferSeconds = bufferSeconds;
        for (RtmpCallback c : callBacks) c.onRtmpPlayStatusReport(STATUS_PLAYING);
        return true;
    }

    public synchronized boolean stopPlay() {
        if (playUrl == null) return false;
        playUrl = null;
        for (RtmpCallback c : callBacks) c.onRtmpPlayStatusReport(STATUS_STOPPED);
        return true;
    }

    public void setRender(TangGLSurfaceView view) { render = view; }

    /** Lets go of the render view after [delayTime] ms, unless another was set meanwhile. */
    public void releaseRender(long delayTime) {
        TangGLSurfaceView view = render;
        if (view == null) return;
        if (delayTime <= 0) { if (render == view) render = null; return; }
        view.postDelayed(() -> { if (render == view) render = null; }, delayTime);
    }

    public boolean showPng(String base64Png) {
        if (base64Png == null || base64Png.isEmpty()) return false;
        png = base64Png;
        return true;
    }

    public void stopShowPng() { png = null; }
}
