package com.cydelix.components;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydelix.common.permission.IFloatWindowCallback;

/**
 * The meeting's floating window (a media view or the voice-call card): it follows the finger inside
 * the screen, snaps to the nearer side on release when anchorSide is set, and reports a tap to its
 * callback (viewClick) so the meeting comes back to the front.
 */
public class QsFloatView extends FrameLayout {
    private final IFloatWindowCallback callback;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private boolean anchorSide;
    private boolean isShowing;
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private boolean isDragging;

    public QsFloatView(Context context, IFloatWindowCallback callback) {
        super(context);
        this.callback = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setAnchorSide(boolean anchorSide) {
        this.anchorSide = anchorSide;
    }

    /** Moves the window to the left or right edge, whichever its middle is nearer. */
    public void anchorToSide() {
        if (params == null) return;
        int screenWidth = screenSize().x;
        params.x = params.x + getWidth() / 2 <= screenWidth / 2 ? 0 : screenWidth - getWidth();
        updateLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The children get the events until the finger moves past the touch slop; then it is a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pastSlop(ev)) {
            isDragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (params != null) {
                    Point size = screenSize();
                    params.x = Math.max(0, Math.min(size.x - getWidth(), (int) (event.getRawX() - xInView)));
                    params.y = Math.max(0, Math.min(size.y - getHeight(), (int) (event.getRawY() - yInView)));
                    updateLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging || pastSlop(event)) {
                    isDragging = false;
                    if (anchorSide) anchorToSide();
                } else if (callback != null) {
                    callback.viewClick(getContext());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        xInView = ev.getX();
        yInView = ev.getY();
        xDownInScreen = ev.getRawX();
        yDownInScreen = ev.getRawY();
    }

    private boolean pastSlop(MotionEvent ev) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(ev.getRawX() - xDownInScreen) >= slop || Math.abs(ev.getRawY() - yDownInScreen) >= slop;
    }

    private Point screenSize() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    private void updateLayout() {
        if (isAttachedToWindow()) windowManager.updateViewLayout(this, params);
    }
}
