package com.yc.video.ui.view;

import android.content.Context;
import com.yc.video.controller.BaseVideoController;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served): the default controller; it keeps its gesture and position switches (no gestures are read). */
public class BasisVideoController extends BaseVideoController {
    private boolean canChangePosition = true;
    private boolean enableInNormal;
    private boolean gestureEnabled = true;

    public BasisVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void setCanChangePosition(boolean canChangePosition) { this.canChangePosition = canChangePosition; }
    public void setEnableInNormal(boolean enableInNormal) { this.enableInNormal = enableInNormal; }
    public void setGestureEnabled(boolean gestureEnabled) { this.gestureEnabled = gestureEnabled; }
}
