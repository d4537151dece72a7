/*
 * No audio focus is requested in this stub, although mEnableAudioFocus starts true, unlike the
 * library, which requests focus when playback starts; no listener is ever told of a window-mode
 * change, because onPlayerStateChanged is never called.
 */
package com.yc.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.impl.exo.ExoPlayerFactory;
import com.yc.kernel.inter.AbstractVideoPlayer;
import com.yc.kernel.inter.VideoPlayerListener;
import com.yc.video.controller.BaseVideoController;
import com.yc.video.surface.SurfaceFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served). The player view: it plays its url through the kernel player of its factory (the
 * stand-in kernel makes no media), keeps the play state (the YC constants below), tells the
 * controller and the listeners of each change, and saves and restores the position of a url through
 * its ProgressManager.
 */
public class VideoPlayer extends FrameLayout implements VideoPlayerListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    protected boolean mEnableAudioFocus = true;
    private PlayerFactory<? extends AbstractVideoPlayer> playerFactory = ExoPlayerFactory.create();
    private SurfaceFactory renderViewFactory;
    private AbstractVideoPlayer player;
    private View renderView;
    private BaseVideoController controller;
    private ProgressManager progressManager;
    private final List<OnVideoStateListener> listeners = new ArrayList<>();
    private String url;
    private boolean looping;
    private int screenScaleType;
    private int playState = STATE_IDLE;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerFactory(PlayerFactory<? extends AbstractVideoPlayer> factory) { playerFactory = factory; }
    public void setRenderViewFactory(SurfaceFactory factory) { renderViewFactory = factory; }
    public void setProgressManager(ProgressManager manager) { progressManager = manager; }
    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setLooping(boolean looping) { this.looping = looping; if (player != null) player.setLooping(looping); }
    /**
     * The scale type is only stored here and resizes nothing, unlike the library, which applies it
     * to the render view.
     */
    public void setScreenScaleType(int screenScaleType) { this.screenScaleType = screenScaleType; }
    public int getCurrentPlayState() { return playState; }
    public void addOnStateChangeListener(OnVideoStateListener listener) { listeners.add(listener); }

    public void setController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (playState == STATE_PAUSED) { resume(); return; }
        if (playState != STATE_IDLE && playState != STATE_ERROR && playState != STATE_PLAYBACK_COMPLETED) return;
        if (player == null) {
            player = playerFactory.createPlayer(getContext());
            player.setPlayerEventListener(this);
            player.initPlayer();
            player.setLooping(looping);
        }
        if (renderView == null && renderViewFactory != null) {
            renderView = renderViewFactory.createRenderView(getContext());
            // The render view is only added to the layout here and is never bound to the kernel
            // player, so no frame can reach it.
            addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        player.setDataSource(url, null);
        setPlayState(STATE_PREPARING);
        player.prepareAsync();
    }

    /** Also while prepared, so a listener of the prepared state can hold playback. */
    public void pause() {
        if (player != null && (playState == STATE_PLAYING || playState == STATE_PREPARED)) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && playState == STATE_PAUSED) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Plays the url again, from the start when resetPosition. */
    public void replay(boolean resetPosition) {
        if (resetPosition && progressManager != null && url != null) progressManager.saveProgress(url, 0);
        if (player != null) player.reset();
        setPlayState(STATE_IDLE);
        start();
    }

    public void release() {
        if (playState == STATE_IDLE) return;
        saveProgress();
        if (player != null) { player.release(); player = null; }
        if (renderView != null) { removeView(renderView); renderView = null; }
        setPlayState(STATE_IDLE);
    }

    protected void saveProgress() {
        if (progressManager != null && player != null && url != null && playState != STATE_PLAYBACK_COMPLETED) {
            progressManager.saveProgress(url, player.getCurrentPosition());
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnVideoStateListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(state);
    }

    @Override public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (playState != STATE_PREPARED || player == null) return;
        if (progressManager != null && url != null) player.seekTo(progressManager.getSavedProgress(url));
        player.start();
        setPlayState(STATE_PLAYING);
    }

    @Override public void onCompletion() {
        if (progressManager != null && url != null) progressManager.saveProgress(url, 0);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override public void onError(int type, String error) { setPlayState(STATE_ERROR); }
    /**
     * Buffering and rendering notices change no play state here, unlike the library, which enters
     * and leaves a buffering state on them.
     */
    @Override public void onInfo(int what, int extra) { }
    @Override public void onVideoSizeChanged(int width, int height) { }
}
