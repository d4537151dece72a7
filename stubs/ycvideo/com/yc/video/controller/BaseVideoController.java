package com.yc.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.yc.video.ui.view.InterControlView;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the controller layer over a VideoPlayer. It inflates getLayoutId (0: none), holds its
 * components (their views are added to it unless private) and passes the player's state to them.
 */
public abstract class BaseVideoController extends FrameLayout {
    private final List<InterControlView> components = new ArrayList<>();
    protected boolean mEnableOrientation;

    public BaseVideoController(Context context) {
        super(context);
        initView(context);
    }

    protected abstract int getLayoutId();

    protected void initView(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    protected boolean showNetWarning() {
        return false;
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    public void addControlComponent(InterControlView... components) {
        for (InterControlView c : components) addControlComponent(c, false);
    }

    /** A private component hears the states but its view is placed by the caller. */
    public void addControlComponent(InterControlView component, boolean isPrivate) {
        components.add(component);
        if (!isPrivate && component.getView() != null && component.getView().getParent() == null) {
            addView(component.getView(), 0);
        }
    }

    public void removeAllControlComponent() {
        for (InterControlView c : components) {
            if (c.getView() != null && c.getView().getParent() == this) removeView(c.getView());
        }
        components.clear();
    }

    public void setPlayState(int playState) {
        for (InterControlView c : new ArrayList<>(components)) c.onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        for (InterControlView c : new ArrayList<>(components)) c.onPlayerStateChanged(playerState);
    }

    public void destroy() {
        removeAllControlComponent();
    }
}
