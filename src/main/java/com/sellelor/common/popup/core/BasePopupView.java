package com.sellelor.common.popup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.sellelor.common.popup.interfaces.PopupCallback;

/**
 * Root of every popup: a full-screen view (dimmed when hasShadowBg) shown in its own dialog
 * window, holding one container (getPopupContentView) in which the subclass's layout
 * (getImplLayoutId) is inflated on the first show. Back and touches outside the container dismiss
 * it as popupInfo says; it is dismissed when its activity is destroyed.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleEventObserver {
    public PopupInfo popupInfo = new PopupInfo();
    protected boolean isCreated;
    private boolean showing;
    protected Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedDismiss = this::dismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's own content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The whole layout of a popup that adds no container of its own. */
    protected int getPopupLayoutId() {
        return 0;
    }

    protected int getAnimationDuration() {
        return 0;
    }

    /** The container that holds the content, child 0 of this view. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** The inflated content layout. */
    public View getPopupImplView() {
        View content = getPopupContentView();
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
    }

    /** Adds the container this kind of popup uses, with its place on the screen. */
    protected void addContainer(ViewGroup container, FrameLayout.LayoutParams params) {
        addView(container, params);
    }

    /** Inflates the content layout into the container; subclasses find their views after super. */
    protected void initPopupContent() {
        if (getChildCount() == 0 && getPopupLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, true);
        }
        View content = getPopupContentView();
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() == 0 && getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), (ViewGroup) content, true);
        }
    }

    /** Runs once, after the content is inflated. */
    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    /** Takes the focus, so the back key goes to this popup's window (the dialog's key listener). */
    protected void focusAndProcessBackPress() {
        setFocusableInTouchMode(true);
        requestFocus();
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void doAfterDismiss() {
    }

    /** Where the popup goes once it is laid out (attached popups follow their anchor). */
    protected void doLayoutPosition() {
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (dialog == null) dialog = createDialog();
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
            Context ctx = getContext();
            while (ctx instanceof ContextWrapper && !(ctx instanceof LifecycleOwner)) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            if (ctx instanceof LifecycleOwner) ((LifecycleOwner) ctx).getLifecycle().addObserver(this);
            PopupCallback cb = popupInfo.popupCallback;
            if (cb != null) cb.onCreated(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#7F000000") : Color.TRANSPARENT);
        beforeShow();
        if (popupInfo.popupCallback != null) popupInfo.popupCallback.beforeShow(this);
        showing = true;
        dialog.show();
        post(this::doLayoutPosition);
        onShow();
        if (popupInfo.popupCallback != null) popupInfo.popupCallback.onShow(this);
        doAfterShow();
        return this;
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        d.setCancelable(false);
        d.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
            PopupCallback cb = popupInfo.popupCallback;
            if (cb != null && cb.onBackPressed(this)) return true;
            if (popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        });
        Window w = d.getWindow();
        if (w != null) {
            if (!popupInfo.hasStatusBar) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (popupInfo.isClickThrough) w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            w.setSoftInputMode(popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getPopupContentView();
        Rect r = new Rect();
        if (content != null) content.getGlobalVisibleRect(r);
        boolean outside = content == null || !r.contains((int) event.getRawX(), (int) event.getRawY());
        // The window covers the screen: a click-through popup hands touches outside its content to the activity below
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) ctx = ((ContextWrapper) ctx).getBaseContext();
        if (outside && popupInfo.isClickThrough && ctx instanceof Activity) ((Activity) ctx).dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && outside && popupInfo.isDismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        dismissWith(null);
    }

    /** Runs after the next dismiss; callers set it before show (dismissWith on a popup not shown yet). */
    private Runnable afterDismiss;

    public void dismissWith(Runnable after) {
        if (after != null) afterDismiss = after;
        if (!showing) return;
        after = afterDismiss;
        afterDismiss = null;
        beforeDismiss();
        PopupCallback cb = popupInfo.popupCallback;
        if (cb != null) cb.beforeDismiss(this);
        handler.removeCallbacks(delayedDismiss);
        showing = false;
        if (dialog != null) dialog.dismiss();
        Runnable then = after;
        handler.post(() -> { // after the dismiss, as its animation ends: not inside the call that dismissed
            onDismiss();
            if (cb != null) cb.onDismiss(this);
            doAfterDismiss();
            if (then != null) then.run();
            if (popupInfo.isDestroyOnDismiss && !showing) destroy();
        });
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(delayedDismiss, delay);
    }

    public void smartDismiss() {
        dismiss();
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    /** Lets go of the window, the callback and the activity; a later show starts over. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            if (showing) dialog.dismiss();
            showing = false;
            dialog = null;
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        }
        popupInfo.popupCallback = null;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            dismiss();
            destroy();
        }
    }
}
