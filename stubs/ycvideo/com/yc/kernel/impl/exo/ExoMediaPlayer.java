package com.yc.kernel.impl.exo;

import com.yc.kernel.inter.AbstractVideoPlayer;
import java.util.Map;

/**
 * Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served). The ExoPlayer kernel is a decoder and renderer: this one decodes nothing. It reports
 * prepared as soon as it is asked to prepare, and keeps its position and playing flag.
 */
public class ExoMediaPlayer extends AbstractVideoPlayer {
    private String path;
    private boolean playing;
    private long position;

    @Override public void initPlayer() { }
    @Override public void setDataSource(String path, Map<String, String> headers) { this.path = path; }
    @Override public void prepareAsync() {
        if (mPlayerEventListener == null) return;
        if (path == null || path.isEmpty()) mPlayerEventListener.onError(1, "no data source");
        else mPlayerEventListener.onPrepared();
    }
    @Override public void start() { playing = true; }
    @Override public void pause() { playing = false; }
    @Override public void stop() { playing = false; }
    @Override public void reset() { playing = false; position = 0; path = null; }
    @Override public boolean isPlaying() { return playing; }
    @Override public void seekTo(long time) { position = time; }
    @Override public void release() { reset(); }
    @Override public long getCurrentPosition() { return position; }
    @Override public long getDuration() { return 0; }
    @Override public void setLooping(boolean isLooping) { }
}
