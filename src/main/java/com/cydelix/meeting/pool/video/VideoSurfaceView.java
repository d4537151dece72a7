/*
 * A GL surface view for video that logs attach, detach, surface creation, surface destruction and
 * renderer assignment, then hands each call unchanged to TangGLSurfaceView. It also declines every
 * touch event.
 */
package com.cydelix.meeting.pool.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.sdk.widget.TangGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoSurfaceView extends TangGLSurfaceView {

    private static final String TAG = "VideoSurfaceView";

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoSurfaceView(Context context, boolean useOpenGL2, int depth, int stencil) {
        super(context, useOpenGL2, depth, stencil);
    }

    @Override
    public void onAttachedToWindow() {
        // Logging this identifies which instance was attached when several video views exist at
        // once.
        LogUtil.i(TAG, "onAttachedToWindow(), " + this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow(), " + this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        LogUtil.i(TAG, "onSurfaceCreated()");
        super.onSurfaceCreated(gl10, eglConfig);
    }

    /**
     * Returning false means this view never consumes a touch, so gestures fall through to its
     * parents.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        // toString is called on renderer for the log line, so renderer must be non-null here.
        LogUtil.i(TAG, "setRenderer(), " + renderer.toString());
        super.setRenderer(renderer);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed(), " + this);
        super.surfaceDestroyed(holder);
    }
}
