/*
 * Shows a toast-like popup, an optional icon plus a message inflated from log_feedback_result_tip,
 * inside a PopupWindow. It is configured through chained setters and driven by SHOW and HIDE
 * messages on a main-looper handler, so show and cancel post work instead of touching the window
 * directly. The setter values are read only when the SHOW message is handled. Each SHOW dismisses
 * the previous popup before building a new one. A positive duration also queues a delayed HIDE.
 */
package com.sellelor.log.feedback.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellelor.log.R;

/**
 * 自定义的FakeToast
 */
public class FakeToast {
  /**
   * Message codes for the handler; SHOW builds and displays the popup, HIDE dismisses it.
   */
  private final int SHOW = 1;
  private final int HIDE = 2;
  private int gravity = Gravity.CENTER;
  private int offsetX = 0;
  private int offsetY = 0;
  private Context context;
  private int icon;
  private CharSequence message;
  /**
   * Auto-hide delay in milliseconds; zero or negative leaves the popup up until cancel.
   */
  private long duration = 1000L;
  private PopupWindow popupWindow;

  @SuppressLint("HandlerLeak")
  private Handler mainHandler;

  public FakeToast(Context context) {
    mainHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
          case SHOW:
            realShow();
            break;
          case HIDE:
            realHide();
            break;
        }
      }
    };
    this.context = context;
  }

  private void realHide() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }

  private void realShow() {
    // Dismissing first ensures that a repeated show replaces the old popup instead of stacking a
    // second one.
    realHide();
    popupWindow = new PopupWindow();
    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setFocusable(false);
    View contentView = LayoutInflater.from(context)
      .inflate(R.layout.log_feedback_result_tip, null);
    ImageView ivIcon = contentView.findViewById(R.id.tip_iv);
    TextView tvContent = contentView.findViewById(R.id.tip_content);
    ivIcon.setImageResource(icon);
    tvContent.setText(message);
    // Non-positive ids such as the default 0 hide the image, leaving only the message.
    if (icon <= 0) {
      ivIcon.setVisibility(View.GONE);
    }
    popupWindow.setContentView(contentView);
    // For an Activity context, the popup is not shown at all while the activity is finishing or
    // destroyed.
    if (this.context instanceof Activity) {
      if (!((Activity) this.context).isFinishing()
        && !((Activity) this.context).isDestroyed()) {
        popupWindow.showAtLocation(contentView, gravity, offsetX, offsetY);
      }
    } else {
      popupWindow.showAtLocation(contentView, gravity, offsetX, offsetY);
    }
  }

  public void cancel() {
    // Dropping any pending delayed HIDE and queuing an immediate one hides the popup without a
    // later duplicate dismiss.
    mainHandler.removeMessages(HIDE);
    mainHandler.sendEmptyMessage(HIDE);
  }

  public FakeToast duration(long duration) {
    this.duration = duration;
    return this;
  }

  public FakeToast gravity(int gravity) {
    this.gravity = gravity;
    return this;
  }

  public FakeToast icon(int iconId) {
    this.icon = iconId;
    return this;
  }

  public boolean isShowing() {
    // False before the first show, since no window exists yet.
    if (popupWindow != null) {
      return popupWindow.isShowing();
    }
    return false;
  }

  public FakeToast message(CharSequence tip) {
    this.message = tip;
    return this;
  }

  public FakeToast offsetX(int offsetX) {
    this.offsetX = offsetX;
    return this;
  }

  public FakeToast offsetY(int offsetY) {
    this.offsetY = offsetY;
    return this;
  }

  public void show() {
    // Clearing the earlier timer matters. With a 1000 ms duration, a second show at 600 ms removes
    // the old HIDE and queues a new one at 1600 ms, so the new popup is not closed early.
    mainHandler.removeMessages(HIDE);
    mainHandler.sendEmptyMessage(SHOW);
    if (duration > 0) {
      mainHandler.sendEmptyMessageDelayed(HIDE, duration);
    }
  }
}
