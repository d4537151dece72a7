package com.cydelix.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tang.meetingsdk.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface the meeting engine renders a stream into (video, desktop share, live player,
 * camera preview). It is its own renderer: it clears to its background colour and lays the stream
 * frame out by its stretch mode (the display modes of VideoDisplay: 0 fill, 1 fit with bars,
 * 2 square crop, 3 3:4, 4 9:16); the engine reports each frame's size through
 * {@link #onStreamFrameSize}.
 */
public class TangGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /** Called on the GL thread when the surface exists; returns whether to stay registered. */
    public interface SurfaceCreateListener {
        boolean onSurfaceCreated();
    }

    /** The size of the stream frame being rendered. */
    public interface RenderBackgroundInfoListener {
        void onRenderBackgroundInfo(long width, long height);
    }

    /** The rectangle of this view that the stream frame takes after the stretch mode. */
    public interface SurfaceResetListener {
        void onBackgroundFrameChanged(Rect rect);

        /** The surface was created again (after the view came back). */
        default void onSurfaceReset() { }
    }

    private final List<SurfaceCreateListener> createListeners = new CopyOnWriteArrayList<>();
    private final List<RenderBackgroundInfoListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private SurfaceResetListener surfaceResetListener;
    private volatile int backgroundColor = Color.BLACK;
    private volatile int stretchMode = 1;
    private int cornerRadius;
    private volatile boolean surfaceCreated;
    private boolean watermarkEnabled;
    private boolean gestureEnabled = true;
    private String watermarkFont = "";
    private long watermarkFontSize;
    private int watermarkColor;
    private float watermarkAngle;
    private long watermarkMatrixWidth, watermarkMatrixHeight;
    private String watermarkContent = "";
    private long frameWidth, frameHeight;

    public TangGLSurfaceView(Context context) {
        this(context, true, 0, 0);
    }

    public TangGLSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(true, 0, 0);
    }

    public TangGLSurfaceView(Context context, boolean useOpenGL2, int depth, int stencil) {
        super(context);
        setup(useOpenGL2, depth, stencil);
    }

    private void setup(boolean useOpenGL2, int depth, int stencil) {
        setEGLContextClientVersion(useOpenGL2 ? 2 : 1);
        setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void addSurfaceCreateListener(SurfaceCreateListener listener) {
        if (listener == null || createListeners.contains(listener)) return;
        createListeners.add(listener);
        // A surface that already exists is reported at once.
        if (surfaceCreated) queueEvent(() -> {
            if (!listener.onSurfaceCreated()) createListeners.remove(listener);
        });
    }

    public void removeSurfaceCreateListener(SurfaceCreateListener listener) {
        createListeners.remove(listener);
    }

    public void addRenderBackgroundListener(RenderBackgroundInfoListener listener) {
        if (listener != null && !backgroundListeners.contains(listener)) backgroundListeners.add(listener);
    }

    public void removeAllBackgroundListener() {
        backgroundListeners.clear();
    }

    public void setSurfaceResetListener(SurfaceResetListener listener) {
        surfaceResetListener = listener;
    }

    /** Off: the surface takes no touches, so they go to the container around it. */
    public void setGestureEnable(boolean enable) {
        gestureEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureEnabled && super.onTouchEvent(event);
    }

    /** The picture on the surface (this stand-in draws only its clear colour); null before layout. */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backgroundColor);
        return bitmap;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int mode) {
        if (stretchMode == mode) return;
        stretchMode = mode;
        reportFrameRect();
        requestRender();
    }

    /** The clear colour of the surface (a view background would hide the GL content). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        requestRender();
    }

    /** Radius in dp of the rounded corners the frame is clipped to; 0 for square corners. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        requestRender();
    }

    public void enableWatermark(boolean enable) {
        watermarkEnabled = enable;
        requestRender();
    }

    public void updateWatermarkParams(String font, long fontSize, int color, float angle, long matrixWidth, long matrixHeight) {
        watermarkFont = font == null ? "" : font;
        watermarkFontSize = fontSize;
        watermarkColor = color;
        watermarkAngle = angle;
        watermarkMatrixWidth = matrixWidth;
        watermarkMatrixHeight = matrixHeight;
        requestRender();
    }

    public void updateWatermarkContent(String content) {
        watermarkContent = content == null ? "" : content;
        requestRender();
    }

    /** Drops listeners and stops rendering once the GL thread has nothing left to do. */
    public void releaseOnIdle() {
        createListeners.clear();
        backgroundListeners.clear();
        surfaceResetListener = null;
        queueEvent(() -> surfaceCreated = false);
    }

    /** The engine reports the size of the frame it renders into this surface. */
    public void onStreamFrameSize(long width, long height) {
        frameWidth = width;
        frameHeight = height;
        for (RenderBackgroundInfoListener l : backgroundListeners) l.onRenderBackgroundInfo(width, height);
        reportFrameRect();
        requestRender();
    }

    private void reportFrameRect() {
        SurfaceResetListener l = surfaceResetListener;
        if (l != null && frameWidth > 0 && frameHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            l.onBackgroundFrameChanged(frameRect(getWidth(), getHeight()));
        }
    }

    /** Where the frame lies in a view of w×h under the stretch mode. */
    Rect frameRect(int w, int h) {
        float aspect;
        switch (stretchMode) {
            case 0: return new Rect(0, 0, w, h);
            case 2: aspect = 1f; break;
            case 3: aspect = 3f / 4f; break;
            case 4: aspect = 9f / 16f; break;
            default: aspect = frameWidth * 1f / frameHeight; break;
        }
        long rw = w, rh = Math.round(w / aspect);
        if (rh > h) {
            rh = h;
            rw = Math.round(h * aspect);
        }
        return new Rect((int) (w - rw) / 2, (int) (h - rh) / 2, rw, rh);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        boolean again = surfaceCreated;
        surfaceCreated = true;
        for (SurfaceCreateListener l : createListeners) {
            if (!l.onSurfaceCreated()) createListeners.remove(l);
        }
        SurfaceResetListener reset = surfaceResetListener;
        if (again && reset != null) post(reset::onSurfaceReset);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        post(this::reportFrameRect);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        int c = backgroundColor;
        GLES20.glClearColor(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f, Color.alpha(c) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
