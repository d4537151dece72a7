/*
 * Binds one tool item view: a ConstraintLayout root with a main image, a second tip image and a
 * label, all three required. Either inflate overload inflates the layout detached and then calls
 * bind; bind fetches the children in order, stops at the first that is absent and throws a
 * NullPointerException naming it, so a returned binding has no null fields.
 */
package com.cydelix.tangmeeting.databinding;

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

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutInteractionToolItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetToolItemImg;

  @NonNull
  public final AppCompatImageView gnetToolItemTipImg;

  @NonNull
  public final TextView gnetToolItemTxt;

  private GnetLayoutInteractionToolItemViewBinding(@NonNull ConstraintLayout rootView,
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
  public static GnetLayoutInteractionToolItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutInteractionToolItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps adding the view a separate step, done below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_interaction_tool_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutInteractionToolItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, e.g.
    // R_2.id.gnet_tool_item_tip_img when only the tip image is absent.
    missingId: {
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

      // Reached only after all three lookups succeed; the root cast fails with ClassCastException
      // for a non-ConstraintLayout root.
      return new GnetLayoutInteractionToolItemViewBinding((ConstraintLayout) rootView,
          gnetToolItemImg, gnetToolItemTipImg, gnetToolItemTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
