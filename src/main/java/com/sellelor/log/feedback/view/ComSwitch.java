/*
 * A Switch that hides its on/off text and keeps its layout direction in step with its
 * surroundings. When attached, on configuration change, and on RTL property change, it walks up
 * the parents to the first one with an explicit LTR or RTL direction, falling back to the
 * resources' configuration direction. That direction is applied to the view itself and, on API 23
 * and above, to the thumb and track drawables; then the drawables jump to their current state and
 * a layout is requested. An optional intercept listener can veto clicks before the normal toggle
 * runs.
 */
package com.sellelor.log.feedback.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

/**
 * Switch组件
 */
public class ComSwitch extends Switch {
  /**
   * Optional; when null, clicks behave like a plain Switch.
   */
  private OnInterceptListener interceptListener;

  public ComSwitch(Context context) {
    super(context);
    initRtlSupport();
  }

  public ComSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    initRtlSupport();
  }

  public ComSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initRtlSupport();
  }

  private void applyDrawableLayoutDirection(int layoutDirection) {
    // Drawable.setLayoutDirection exists only from API 23, so older devices only get the
    // view-level direction.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
    Drawable thumb = getThumbDrawable();
    if (thumb != null) {
      thumb.setLayoutDirection(layoutDirection);
    }
    Drawable track = getTrackDrawable();
    if (track != null) {
      track.setLayoutDirection(layoutDirection);
    }
  }

  private void applyLayoutDirection() {
    int layoutDirection = resolveLayoutDirectionFromParents();
    // Setting only on a change stops the onRtlPropertiesChanged path from writing the same value
    // again each time it runs.
    if (getLayoutDirection() != layoutDirection) {
      setLayoutDirection(layoutDirection);
    }
    applyDrawableLayoutDirection(layoutDirection);
    jumpDrawablesToCurrentState();
    requestLayout();
  }

  private void initRtlSupport() {
    setShowText(false);
    setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
  }

  private int resolveLayoutDirectionFromParents() {
    View current = (View) getParent();
    while (current != null) {
      int direction = current.getLayoutDirection();
      // INHERIT and LOCALE are skipped, so the walk continues: a parent set to INHERIT under a
      // grandparent set to RTL yields RTL.
      if (direction == LAYOUT_DIRECTION_RTL || direction == LAYOUT_DIRECTION_LTR) {
        return direction;
      }
      current = current.getParent() instanceof View ? (View) current.getParent() : null;
    }
    return getContext().getResources().getConfiguration().getLayoutDirection();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    applyLayoutDirection();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyLayoutDirection();
  }

  @Override
  public void onRtlPropertiesChanged(int layoutDirection) {
    super.onRtlPropertiesChanged(layoutDirection);
    applyLayoutDirection();
  }

  @Override
  public boolean performClick() {
    // A true result consumes the click, so the switch does not toggle and reports it as handled.
    if (interceptListener != null && interceptListener.intercept(this)) {
      return true;
    }
    return super.performClick();
  }

  public void setInterceptListener(OnInterceptListener interceptor) {
    this.interceptListener = interceptor;
  }

  public interface OnInterceptListener {
    boolean intercept(View widget);
  }
}
