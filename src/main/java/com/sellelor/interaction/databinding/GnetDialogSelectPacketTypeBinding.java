/*
 * Binds the packet-type selection dialog layout, whose root is a LinearLayout. bind resolves six
 * ids under the root and reuses the root itself for a seventh reference, then builds the binding.
 * A missing id ends in a NullPointerException naming it. Both inflate methods finish in bind.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

/**
 * getRoot and gnetUserGroupBlank return the same LinearLayout object.
 */
public final class GnetDialogSelectPacketTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout gnetUserGroupBlank;

  @NonNull
  public final TextView luckyPacket;

  @NonNull
  public final TextView normalPacket;

  @NonNull
  public final ConstraintLayout selectLayout;

  /**
   * The field is typed as plain View, so the lookup accepts a view of any class with the space id.
   */
  @NonNull
  public final View space;

  private GnetDialogSelectPacketTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout gnetUserGroupBlank, @NonNull TextView luckyPacket,
      @NonNull TextView normalPacket, @NonNull ConstraintLayout selectLayout, @NonNull View space) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clContent = clContent;
    this.gnetUserGroupBlank = gnetUserGroupBlank;
    this.luckyPacket = luckyPacket;
    this.normalPacket = normalPacket;
    this.selectLayout = selectLayout;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogSelectPacketTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogSelectPacketTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only provides layout params. addView
    // below attaches it when requested, and that needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_select_packet_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogSelectPacketTypeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so the id reported is the first missing one in this order.
      id = R_2.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R_2.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // The root view itself is the blank-area layout.
      LinearLayout gnetUserGroupBlank = (LinearLayout) rootView;

      // findChildViewById searches only below the root, so the root's own id could not be found
      // this way; that is why the root was taken by a cast above, and that cast throws
      // ClassCastException for a root that is not a LinearLayout.
      id = R_2.id.luckyPacket;
      TextView luckyPacket = ViewBindings.findChildViewById(rootView, id);
      if (luckyPacket == null) {
        break missingId;
      }

      id = R_2.id.normalPacket;
      TextView normalPacket = ViewBindings.findChildViewById(rootView, id);
      if (normalPacket == null) {
        break missingId;
      }

      id = R_2.id.select_layout;
      ConstraintLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R_2.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root is passed twice, so rootView and gnetUserGroupBlank are filled with the same
      // object.
      return new GnetDialogSelectPacketTypeBinding(gnetUserGroupBlank, cancelButton, clContent,
          gnetUserGroupBlank, luckyPacket, normalPacket, selectLayout, space);
    }
    // id still holds the value that failed when the block was left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
