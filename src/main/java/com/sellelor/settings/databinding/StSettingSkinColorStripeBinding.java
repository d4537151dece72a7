/*
 * Binds the three child views of the st_setting_skin_color_stripe layout to final fields on its
 * ConstraintLayout root. Callers either inflate the layout, which ends in bind, or pass an
 * existing root straight to bind. bind looks up each child by ID in a fixed order and throws if
 * any is absent, so a constructed binding always holds all three views.
 */
package com.sellelor.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.settings.R;

public final class StSettingSkinColorStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View gnetConfSettingSkinColor1;

  @NonNull
  public final View gnetConfSettingSkinColor2;

  @NonNull
  public final View gnetConfSettingSkinColor3;

  private StSettingSkinColorStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View gnetConfSettingSkinColor1, @NonNull View gnetConfSettingSkinColor2,
      @NonNull View gnetConfSettingSkinColor3) {
    this.rootView = rootView;
    this.gnetConfSettingSkinColor1 = gnetConfSettingSkinColor1;
    this.gnetConfSettingSkinColor2 = gnetConfSettingSkinColor2;
    this.gnetConfSettingSkinColor3 = gnetConfSettingSkinColor3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StSettingSkinColorStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StSettingSkinColorStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so layout params
    // still come from parent while attaching stays under this method's control; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.st_setting_skin_color_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StSettingSkinColorStripeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that was not found, so the exception names the first missing view; for
    // example, if color_2 is absent, color_3 is never looked up.
    missingId: {
      id = R.id.gnet_conf_setting_skin_color_1;
      View gnetConfSettingSkinColor1 = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSkinColor1 == null) {
        break missingId;
      }

      id = R.id.gnet_conf_setting_skin_color_2;
      View gnetConfSettingSkinColor2 = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSkinColor2 == null) {
        break missingId;
      }

      id = R.id.gnet_conf_setting_skin_color_3;
      View gnetConfSettingSkinColor3 = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSkinColor3 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new StSettingSkinColorStripeBinding((ConstraintLayout) rootView,
          gnetConfSettingSkinColor1, gnetConfSettingSkinColor2, gnetConfSettingSkinColor3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
