/*
 * Binds the beauty-screen layout to typed fields. `inflate` builds the tree from
 * `R_2.layout.gnet_activity_beauty` and passes its root to `bind`. `bind` requires six child
 * views, including three image buttons, a `FrameLayout` container and a `TextView`. If all are
 * found it wraps them with the `ConstraintLayout` root; the first missing one aborts the lookups
 * with an exception naming its id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

/**
 * The fields are final and set once. Because of the lookup checks, all six are guaranteed
 * non-null.
 */
public final class GnetActivityBeautyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetJoinBtnClose;

  @NonNull
  public final AppCompatImageView gnetJoinMirrorCamera;

  @NonNull
  public final StatusBarView gnetJoinStatusBar;

  @NonNull
  public final AppCompatImageView gnetJoinSwitchCamera;

  @NonNull
  public final FrameLayout gnetVideoContainer;

  @NonNull
  public final TextView tvToast;

  /**
   * Private; `bind` is the only path in, so each argument has already passed its null check.
   */
  private GnetActivityBeautyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetJoinBtnClose,
      @NonNull AppCompatImageView gnetJoinMirrorCamera, @NonNull StatusBarView gnetJoinStatusBar,
      @NonNull AppCompatImageView gnetJoinSwitchCamera, @NonNull FrameLayout gnetVideoContainer,
      @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.gnetJoinBtnClose = gnetJoinBtnClose;
    this.gnetJoinMirrorCamera = gnetJoinMirrorCamera;
    this.gnetJoinStatusBar = gnetJoinStatusBar;
    this.gnetJoinSwitchCamera = gnetJoinSwitchCamera;
    this.gnetVideoContainer = gnetVideoContainer;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only provides `LayoutParams`. Attaching happens on the next lines, and only when
    // `attachToParent` is true, which also requires `parent` to be non-null.
    View root = inflater.inflate(R_2.layout.gnet_activity_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityBeautyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. `id` keeps that view's id for the
    // exception below.
    missingId: {
      id = R_2.id.gnetJoinBtnClose;
      AppCompatImageView gnetJoinBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinBtnClose == null) {
        break missingId;
      }

      id = R_2.id.gnetJoinMirrorCamera;
      AppCompatImageView gnetJoinMirrorCamera = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinMirrorCamera == null) {
        break missingId;
      }

      id = R_2.id.gnetJoinStatusBar;
      StatusBarView gnetJoinStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnetJoinSwitchCamera;
      AppCompatImageView gnetJoinSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinSwitchCamera == null) {
        break missingId;
      }

      id = R_2.id.gnet_video_container;
      FrameLayout gnetVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetVideoContainer == null) {
        break missingId;
      }

      id = R_2.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // Requires the inflated root to be a `ConstraintLayout`; any other root type fails this cast
      // with `ClassCastException`.
      return new GnetActivityBeautyBinding((ConstraintLayout) rootView, gnetJoinBtnClose,
          gnetJoinMirrorCamera, gnetJoinStatusBar, gnetJoinSwitchCamera, gnetVideoContainer,
          tvToast);
    }
    // Example: if `tv_toast` is missing, the first five lookups succeed and the sixth breaks with
    // `id` equal to `R_2.id.tv_toast`, so the message ends in `id/tv_toast`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
