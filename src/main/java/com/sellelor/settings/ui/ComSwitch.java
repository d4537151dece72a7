/*
 * A Switch that hides its on/off text and keeps its own layout direction, and that of its thumb
 * and track drawables, matched to the nearest ancestor with an explicit LTR or RTL direction,
 * falling back to the app configuration. The direction is reapplied when the view is attached,
 * when the configuration changes and when RTL properties change. performClick first offers each
 * click to an optional intercept listener, which can consume it before the normal toggle.
 */
package com.sellelor.settings.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.View;
import android.widget.Switch;

/**
 * Custom Switch. <br>
 * It will not show on/off text. <br>
 */
public class ComSwitch extends Switch {

  /**
   * Optional; while null, no click is intercepted.
   */
  private OnInterceptListener interceptListener;

  @SuppressWarnings("unused")
  public ComSwitch(Context context) {
    super(context);
    initRtlSupport();
  }

  @SuppressWarnings("unused")
  public ComSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    initRtlSupport();
  }

  @SuppressWarnings("unused")
  public ComSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initRtlSupport();
  }

  private void initRtlSupport() {
    setShowText(false);
    // LOCALE is only a starting value; applyLayoutDirection later replaces it with a concrete
    // direction taken from the parents.
    setLayoutDirection(LayoutDirection.LOCALE);
  }

  /**
   * Apply layout direction.
   */
  private void applyLayoutDirection() {
    int targetLayoutDirection = resolveLayoutDirectionFromParents();
    // Set only when it differs, so an unchanged direction does not start another round of RTL
    // resolution that would call back into this method through onRtlPropertiesChanged.
    if (getLayoutDirection() != targetLayoutDirection) {
      setLayoutDirection(targetLayoutDirection);
    }
    applyDrawableLayoutDirection(targetLayoutDirection);
    // Snaps thumb and track to their current state without animation so nothing slides across
    // after a direction flip; requestLayout then re-measures with the new side.
    jumpDrawablesToCurrentState();
    requestLayout();
  }

  /**
   * Resolve layout direction from parents.<br>
   * Prevent layout direction not synchronized with parents.
   */
  private int resolveLayoutDirectionFromParents() {
    // With no parent yet, the loop is skipped and the configuration decides. Ancestors whose
    // direction is neither RTL nor LTR are passed over, and the walk ends once a parent is not a
    // View.
    View parentView = (View) getParent();
    while (parentView != null) {
      int directionFromParent = parentView.getLayoutDirection();
      if (directionFromParent == LayoutDirection.RTL ||
          directionFromParent == LayoutDirection.LTR) {
        return directionFromParent;
      } else {
        if (parentView.getParent() instanceof View) {
          parentView = (View) parentView.getParent();
        } else {
          parentView = null;
        }
      }
    }
    return getContext().getResources().getConfiguration().getLayoutDirection();
  }

  private void applyDrawableLayoutDirection(int layoutDirection) {
    // Drawable.setLayoutDirection exists only from API 23, so on older releases the drawables keep
    // their direction.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    Drawable thumbDrawable = getThumbDrawable();
    if (thumbDrawable != null) {
      thumbDrawable.setLayoutDirection(layoutDirection);
    }
    Drawable trackDrawable = getTrackDrawable();
    if (trackDrawable != null) {
      trackDrawable.setLayoutDirection(layoutDirection);
    }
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
    // A listener returning true consumes the click: performClick reports it handled, but the
    // switch does not toggle and no click listener runs.
    if (interceptListener != null && interceptListener.intercept(this)) {
      return true;
    } else {
      return super.performClick();
    }
  }

  /**
   * Set an listener that can intercept the click event.
   */
  @SuppressWarnings("unused")
  public void setInterceptListener(OnInterceptListener listener) {
    this.interceptListener = listener;
  }

  /**
   * An interface for intercepting the switch click event.
   */
  public interface OnInterceptListener {

    /**
     * Whether to intercept this event.
     */
    boolean intercept(View v);
  }
}
