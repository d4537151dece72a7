/*
 * Wraps the gnet_dialog_packet_rain layout, which has separate landscape and portrait groups: each
 * has a close image, a grab text, a LottieAnimationView and an enclosing layout. inflate produces
 * the root and delegates to bind. bind looks up all eight children in order and builds the binding
 * only if none is missing; otherwise it throws with the missing id's resource name. Both
 * orientation groups are required, so a binding always holds references to all eight views at
 * once.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.sellelor.interaction.R_2;

public final class GnetDialogPacketRainBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot(); bind casts the given view to ConstraintLayout to
   * fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView landClose;

  @NonNull
  public final TextView landGrabPacket;

  @NonNull
  public final LottieAnimationView landRainView;

  @NonNull
  public final AppCompatImageView portraitClose;

  @NonNull
  public final TextView portraitGrabPacket;

  @NonNull
  public final LottieAnimationView portraitRainView;

  @NonNull
  public final LinearLayout rainLandLayout;

  @NonNull
  public final ConstraintLayout rainPortraitLayout;

  /**
   * Only bind calls this, with arguments it has already checked for null.
   */
  private GnetDialogPacketRainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView landClose, @NonNull TextView landGrabPacket,
      @NonNull LottieAnimationView landRainView, @NonNull AppCompatImageView portraitClose,
      @NonNull TextView portraitGrabPacket, @NonNull LottieAnimationView portraitRainView,
      @NonNull LinearLayout rainLandLayout, @NonNull ConstraintLayout rainPortraitLayout) {
    this.rootView = rootView;
    this.landClose = landClose;
    this.landGrabPacket = landGrabPacket;
    this.landRainView = landRainView;
    this.portraitClose = portraitClose;
    this.portraitGrabPacket = portraitGrabPacket;
    this.portraitRainView = portraitRainView;
    this.rainLandLayout = rainLandLayout;
    this.rainPortraitLayout = rainPortraitLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogPacketRainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogPacketRainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root; the parent only
    // supplies LayoutParams for it.
    View root = inflater.inflate(R_2.layout.gnet_dialog_packet_rain, parent, false);
    // This branch needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogPacketRainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id still set to the view that was not found, so the
    // throw below reports exactly that one.
    missingId: {
      id = R_2.id.land_close;
      AppCompatImageView landClose = ViewBindings.findChildViewById(rootView, id);
      if (landClose == null) {
        break missingId;
      }

      id = R_2.id.land_grab_packet;
      TextView landGrabPacket = ViewBindings.findChildViewById(rootView, id);
      if (landGrabPacket == null) {
        break missingId;
      }

      id = R_2.id.land_rain_view;
      LottieAnimationView landRainView = ViewBindings.findChildViewById(rootView, id);
      if (landRainView == null) {
        break missingId;
      }

      id = R_2.id.portrait_close;
      AppCompatImageView portraitClose = ViewBindings.findChildViewById(rootView, id);
      if (portraitClose == null) {
        break missingId;
      }

      id = R_2.id.portrait_grab_packet;
      TextView portraitGrabPacket = ViewBindings.findChildViewById(rootView, id);
      if (portraitGrabPacket == null) {
        break missingId;
      }

      id = R_2.id.portrait_rain_view;
      LottieAnimationView portraitRainView = ViewBindings.findChildViewById(rootView, id);
      if (portraitRainView == null) {
        break missingId;
      }

      id = R_2.id.rain_land_layout;
      // This is the only child typed as LinearLayout. If the view with this id has a different
      // type, the assignment throws ClassCastException instead of the missing-view error.
      LinearLayout rainLandLayout = ViewBindings.findChildViewById(rootView, id);
      if (rainLandLayout == null) {
        break missingId;
      }

      id = R_2.id.rain_portrait_layout;
      ConstraintLayout rainPortraitLayout = ViewBindings.findChildViewById(rootView, id);
      if (rainPortraitLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new GnetDialogPacketRainBinding((ConstraintLayout) rootView, landClose, landGrabPacket,
          landRainView, portraitClose, portraitGrabPacket, portraitRainView, rainLandLayout,
          rainPortraitLayout);
    }
    // Example: if land_close is absent, the block is left at the first check with id equal to
    // R_2.id.land_close, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
