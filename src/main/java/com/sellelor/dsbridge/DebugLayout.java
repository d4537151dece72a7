/*
 * Transparent LinearLayout overlay that, once attached, adds a small "debug" button the user can
 * drag. Dragging uses a ViewDragHelper that snaps the dragged view to the nearer side on release.
 * A quick tap opens a dialog prefilled with the web view's original URL and sends the edited URL
 * to the listener. The isCaptureView flag, set in onInterceptTouchEvent, decides whether
 * onTouchEvent handles the gesture. setWebView must be called before the first tap, because the
 * dialog reads the URL from that view.
 */
package com.sellelor.dsbridge;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.customview.widget.ViewDragHelper;

import com.sellelor.dsbridge.webview.DWebView;

public class DebugLayout extends LinearLayout {
    private DWebView dWebView;
    private OnUrlChangedListener onUrlChangedListener;
    /**
     * Set on ACTION_DOWN when the touch lands inside the first child and cleared on up or cancel;
     * read by both touch methods.
     */
    private Boolean isCaptureView = false;
    private Button debugButton = null;
    private Dialog debugDialog = null;
    /**
     * Down timestamp in milliseconds, used to tell a tap from a drag; reset to 0 after each up.
     */
    private long actionDownTime = 0;
    private ViewDragHelper mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        private int mCurLeft;
        private int mCurTop;
        private int mLeft;
        private int mTop;

        @Override
        public boolean tryCaptureView(@NonNull View view, int pointerId) {
            // Any child touched can be captured; the touch methods decide whether events reach the
            // helper.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View view, int left, int dx) {
            // Bounds are applied only on release. During the drag the position passes through
            // unchanged and is just recorded.
            this.mCurLeft = left;
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View view, int top, int dy) {
            this.mCurTop = top;
            return top;
        }

        @Override
        public void onViewCaptured(@NonNull View view, int activePointerId) {
            super.onViewCaptured(view, activePointerId);
            this.mLeft = view.getLeft();
            this.mTop = view.getTop();
        }

        // Snaps the released button to the nearest side edge and keeps it inside the vertical bounds
        @Override
        public void onViewReleased(@NonNull View view, float xvel, float yvel) {
            super.onViewReleased(view, xvel, yvel);
            // Example at density 2.75: dp2px(5) is 14. With a 1080 px layout, a 165 px view and
            // mCurLeft 600 (over half, 540), the view settles at 1080 - 165 - 14 = 901. Otherwise
            // it settles at 14.
            if (this.mCurLeft > DebugLayout.this.getWidth() / 2) {
                this.mCurLeft = (DebugLayout.this.getWidth() - view.getWidth()) - DebugLayout.dp2px(5.0f);
            } else {
                this.mCurLeft = DebugLayout.dp2px(5.0f);
            }
            if (this.mCurTop > (DebugLayout.this.getHeight() - view.getHeight()) - DebugLayout.dp2px(5.0f)) {
                this.mCurTop = (DebugLayout.this.getHeight() - view.getHeight()) - DebugLayout.dp2px(5.0f);
            } else if (this.mCurTop < DebugLayout.dp2px(5.0f)) {
                this.mCurTop = DebugLayout.dp2px(5.0f);
            }
            // Starts the settle animation that computeScroll drives frame by frame.
            DebugLayout.this.mViewDragHelper.settleCapturedViewAt(this.mCurLeft, this.mCurTop);
            DebugLayout.this.invalidate();
        }
    });

    public interface OnUrlChangedListener {
        void changed(@NonNull String url);
    }

    public DebugLayout(Context context) {
        this(context, null);
    }

    private static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 5 dp at density 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    private void showDebugDialog(Context context) {
        Dialog dialog = this.debugDialog;
        // Prevents stacking a second dialog while one is already on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.debugDialog = new Dialog(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        View inflate = View.inflate(context, R.layout.dialog_debug, null);
        // Fixed 300 x 250 dp content size.
        this.debugDialog.setContentView(inflate, new ViewGroup.LayoutParams(dp2px(300.0f), dp2px(250.0f)));
        final AppCompatEditText appCompatEditText = (AppCompatEditText) inflate.findViewById(R.id.edit);
        AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.button);
        appCompatEditText.setText(this.dWebView.getOriginalUrl());
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = appCompatEditText.getText().toString().trim();
                // The dialog stays open when no listener is set or the trimmed text is empty.
                if (DebugLayout.this.onUrlChangedListener == null || trim.isEmpty()) {
                    return;
                }
                DebugLayout.this.onUrlChangedListener.changed(trim);
                DebugLayout.this.debugDialog.dismiss();
            }
        });
        this.debugDialog.setCancelable(true);
        this.debugDialog.setCanceledOnTouchOutside(true);
        this.debugDialog.show();
    }

    @Override
    public void computeScroll() {
        ViewDragHelper viewDragHelper = this.mViewDragHelper;
        // continueSettling returns true while the snap animation is running. Invalidating
        // schedules the next frame until it ends.
        if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBackgroundColor(Color.parseColor("#00000000"));
        View view = this.debugButton;
        // A new button is created only when none exists or the current one is not a child of this layout.
        if (view == null || view.getParent() != this) {
            // Copies this layout's own params as the starting point, then overrides size, gravity
            // and margins below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getLayoutParams());
            this.debugButton = new Button(getContext());
            this.debugButton.setText("debug");
            this.debugButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            this.debugButton.setTextColor(Color.parseColor("#FFFFFF"));
            this.debugButton.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.debug_button_bug, null));
            this.debugButton.setPadding(dp2px(5.0f), dp2px(5.0f), dp2px(5.0f), dp2px(5.0f));
            this.debugButton.setGravity(Gravity.CENTER);
            layoutParams.width = dp2px(60.0f);
            layoutParams.height = dp2px(30.0f);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.topMargin = dp2px(5.0f);
            layoutParams.rightMargin = dp2px(5.0f);
            // The button is appended after any existing children, so it is the first child only
            // when the layout had none.
            addView(this.debugButton, layoutParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Dialog dialog = this.debugDialog;
        // The reference is cleared only when the dialog was showing. A dismissed dialog's
        // reference stays until the next showDebugDialog replaces it.
        if (dialog != null && dialog.isShowing()) {
            this.debugDialog.dismiss();
            this.debugDialog = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        View childAt = getChildAt(0);
        // A down event inside the first child's bounds marks a capture that lasts until up or
        // cancel.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.isCaptureView = Boolean.valueOf(motionEvent.getX() > childAt.getX() && motionEvent.getX() < childAt.getX() + ((float) childAt.getWidth()) && motionEvent.getY() > childAt.getY() && motionEvent.getY() < childAt.getY() + ((float) childAt.getHeight()));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.isCaptureView = false;
        }
        // Without a capture, the helper decides whether to intercept. With a capture, every event
        // except ACTION_UP is stolen, so the child never sees the drag. The UP is handed to the
        // helper instead.
        if (!this.isCaptureView.booleanValue()) {
            return this.mViewDragHelper.shouldInterceptTouchEvent(motionEvent);
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        return this.mViewDragHelper.shouldInterceptTouchEvent(motionEvent);
    }

    // A short tap on the debug button opens the URL dialog; longer presses only drag it
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false for touches outside the captured child lets them pass on.
        if (!this.isCaptureView.booleanValue()) {
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.actionDownTime = System.currentTimeMillis();
        }
        // Every event of a captured gesture goes to the helper, including the down, so it can
        // begin dragging.
        this.mViewDragHelper.processTouchEvent(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Only time is checked, not distance: a release within 80 ms counts as a tap even if
            // the view moved.
            if (System.currentTimeMillis() - this.actionDownTime < 80) {
                showDebugDialog(getContext());
            }
            this.actionDownTime = 0L;
        }
        return true;
    }

    public DebugLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DebugLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setOnDebugButtonClick(OnUrlChangedListener onUrlChangedListener) {
        this.onUrlChangedListener = onUrlChangedListener;
    }

    public void setWebView(DWebView dWebView) {
        this.dWebView = dWebView;
    }
}
