/*
 * Holds the layout R_2.layout.gnet_item_host_interaction_tool as typed fields: its root
 * ConstraintLayout, two AppCompatImageViews and one TextView. Callers either inflate through the
 * overloads or wrap an already inflated view with bind. Both paths end in bind, which either
 * returns a fully populated instance or throws.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetItemHostInteractionToolBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers reach the root through the interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetToolItemImg;

  @NonNull
  public final AppCompatImageView gnetToolItemTipImg;

  @NonNull
  public final TextView gnetToolItemTxt;

  private GnetItemHostInteractionToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetToolItemImg, @NonNull AppCompatImageView gnetToolItemTipImg,
      @NonNull TextView gnetToolItemTxt) {
    this.rootView = rootView;
    this.gnetToolItemImg = gnetToolItemImg;
    this.gnetToolItemTipImg = gnetToolItemTipImg;
    this.gnetToolItemTxt = gnetToolItemTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemHostInteractionToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the result is unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemHostInteractionToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false. Attachment, if requested, is done by addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R_2.layout.gnet_item_host_interaction_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemHostInteractionToolBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The two image lookups come before the text lookup. A layout missing both an image and the
      // text therefore reports the image id.
      id = R_2.id.gnet_tool_item_img;
      AppCompatImageView gnetToolItemImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolItemImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_tool_item_tip_img;
      AppCompatImageView gnetToolItemTipImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolItemTipImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_tool_item_txt;
      TextView gnetToolItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolItemTxt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a ConstraintLayout.
      return new GnetItemHostInteractionToolBinding((ConstraintLayout) rootView, gnetToolItemImg,
          gnetToolItemTipImg, gnetToolItemTxt);
    }
    // Only a break reaches this line. The name of the last id tried goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
