/*
 * Shows a short message with an optional icon or spinner in a PopupWindow. The builder setters
 * only store fields, which realShow reads when it runs, so they must be called before show. show,
 * cancel and updateMessage post their work to the main looper, so they can be called from any
 * thread and run in call order. popupWindow and messageView are touched only from those posted
 * tasks.
 */
package com.sellelor.common.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.common.R;

/**
 * A toast drawn in a PopupWindow over the activity, with an icon or a loading spinner. A duration
 * of zero or less keeps it up until cancel().
 */
public class FakeToast {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private int gravity = Gravity.CENTER;
    private int offsetY;
    /**
     * Zero, the default, means no icon.
     */
    private int icon;
    private boolean loading;
    private CharSequence message;
    private int maxWidth;
    private TextView messageView;
    private long duration = 1000L;
    private PopupWindow popupWindow;

    public FakeToast(Context context) {
        this.context = context;
    }

    public FakeToast message(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Updates the text, also of a toast already shown. */
    public void updateMessage(CharSequence message) {
        this.message = message;
        mainHandler.post(() -> {
            // If the toast has not been shown yet, the stored message is used when realShow runs.
            if (messageView != null) messageView.setText(this.message);
        });
    }

    public FakeToast maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public FakeToast icon(int iconId) {
        this.icon = iconId;
        return this;
    }

    public FakeToast enableLoading() {
        this.loading = true;
        return this;
    }

    public FakeToast gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FakeToast duration(long duration) {
        this.duration = duration;
        return this;
    }

    public FakeToast offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        mainHandler.post(this::realShow);
        // The timeout counts from this call. Each show schedules its own cancel, which dismisses
        // whatever popup is current at that time.
        if (duration > 0) mainHandler.postDelayed(this::cancel, duration);
    }

    public void cancel() {
        // Because this is queued, a cancel made right after show runs after the pending realShow
        // and still dismisses its popup.
        mainHandler.post(() -> {
            if (popupWindow != null) popupWindow.dismiss();
        });
    }

    private void realShow() {
        if (context == null) return;
        // A finishing or destroyed activity's window can no longer host a popup, so nothing is
        // shown.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        View view = LayoutInflater.from(context).inflate(R.layout.gnet_alert_fake_toast, null);
        ImageView iv = view.findViewById(R.id.gnet_alert_icon);
        view.findViewById(R.id.gnet_alert_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        // The spinner takes the icon's place.
        if (loading || icon <= 0) iv.setVisibility(View.GONE); else iv.setImageResource(icon);
        messageView = view.findViewById(R.id.gnet_alert_msg);
        messageView.setText(message);
        if (maxWidth > 0) messageView.setMaxWidth(maxWidth);
        // Showing again replaces the popup this instance already has up.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(anchor, gravity, 0, offsetY);
    }
}
