/*
 * Binds a small floating interaction view: a ConstraintLayout root holding one icon and one label.
 * inflate builds the layout and passes it to bind, which requires both children and reports the
 * first missing one by resource name in a NullPointerException.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutInteractionFloatViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView interactionIcon;

  @NonNull
  public final TextView interactionText;

  private GnetLayoutInteractionFloatViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView interactionIcon, @NonNull TextView interactionText) {
    this.rootView = rootView;
    this.interactionIcon = interactionIcon;
    this.interactionText = interactionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutInteractionFloatViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutInteractionFloatViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout params; the view is attached by the explicit
    // addView, and only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_interaction_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutInteractionFloatViewBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the text, so if both are absent the message names
    // interaction_icon.
    missingId: {
      id = R_2.id.interaction_icon;
      ImageView interactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (interactionIcon == null) {
        break missingId;
      }

      id = R_2.id.interaction_text;
      TextView interactionText = ViewBindings.findChildViewById(rootView, id);
      if (interactionText == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the layout's root is another type.
      return new GnetLayoutInteractionFloatViewBinding((ConstraintLayout) rootView, interactionIcon,
          interactionText);
    }
    // id still holds the ID of whichever check failed, and getResourceName resolves it to a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
