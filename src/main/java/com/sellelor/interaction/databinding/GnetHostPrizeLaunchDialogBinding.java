/*
 * Binds the host prize launch dialog layout, which holds an animation view, a launch text, a close
 * container, a tip text and a tip container. bind checks four of these in order and throws on the
 * first one missing. The tip container is looked up without a check and may be null in the
 * binding. Both inflate overloads finish by calling bind on the freshly inflated root.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sellelor.interaction.R_2;

public final class GnetHostPrizeLaunchDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Lottie animation view, bound like the other views with no setup of the animation itself.
   */
  @NonNull
  public final LottieAnimationView gnetLottieAnimView;

  @NonNull
  public final TextView gnetPrizeLaunch;

  @NonNull
  public final FrameLayout gnetPrizeLaunchCloseLayout;

  @NonNull
  public final TextView gnetPrizeTip;

  /**
   * Unlike every other field here, this one can be null, so callers must test it before use.
   */
  @Nullable
  public final ConstraintLayout gnetPrizeTipLayout;

  private GnetHostPrizeLaunchDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView gnetLottieAnimView, @NonNull TextView gnetPrizeLaunch,
      @NonNull FrameLayout gnetPrizeLaunchCloseLayout, @NonNull TextView gnetPrizeTip,
      @Nullable ConstraintLayout gnetPrizeTipLayout) {
    this.rootView = rootView;
    this.gnetLottieAnimView = gnetLottieAnimView;
    this.gnetPrizeLaunch = gnetPrizeLaunch;
    this.gnetPrizeLaunchCloseLayout = gnetPrizeLaunchCloseLayout;
    this.gnetPrizeTip = gnetPrizeTip;
    this.gnetPrizeTipLayout = gnetPrizeTipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetHostPrizeLaunchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetHostPrizeLaunchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_host_prize_launch_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetHostPrizeLaunchDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four required lookups run before the optional one, so a missing required view throws
      // without the tip container ever being searched.
      id = R_2.id.gnet_lottie_anim_view;
      LottieAnimationView gnetLottieAnimView = ViewBindings.findChildViewById(rootView, id);
      if (gnetLottieAnimView == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_launch;
      TextView gnetPrizeLaunch = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeLaunch == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_launch_close_layout;
      FrameLayout gnetPrizeLaunchCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeLaunchCloseLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_tip;
      TextView gnetPrizeTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeTip == null) {
        break missingId;
      }

      // Optional view; may be null.
      ConstraintLayout gnetPrizeTipLayout = ViewBindings.findChildViewById(rootView,
          R_2.id.gnet_prize_tip_layout);

      // Receives the tip container as found, null included; only the four required views can stop
      // the binding from being built, so the exception never names the tip container's id.
      return new GnetHostPrizeLaunchDialogBinding((ConstraintLayout) rootView, gnetLottieAnimView,
          gnetPrizeLaunch, gnetPrizeLaunchCloseLayout, gnetPrizeTip, gnetPrizeTipLayout);
    }
    // Uses the id of the last required lookup that failed; the optional lookup does not set id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
