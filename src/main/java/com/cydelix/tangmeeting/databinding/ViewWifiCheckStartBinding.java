/*
 * Binds the views of the view_wifi_check_start layout along the same route as the other bindings
 * here. inflate builds the layout, bind finds four required children under the root, and the
 * private constructor stores them in final fields alongside the root. A missing child stops the
 * lookup and raises a NullPointerException carrying that child's resource name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class ViewWifiCheckStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glWifiCheckStart;

  @NonNull
  public final AppCompatImageView gnetIvWifiCheckStart;

  @NonNull
  public final TextView gnetTvWifiCheckStart;

  @NonNull
  public final TextView gnetTvWifiCheckStartTitle;

  private ViewWifiCheckStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glWifiCheckStart, @NonNull AppCompatImageView gnetIvWifiCheckStart,
      @NonNull TextView gnetTvWifiCheckStart, @NonNull TextView gnetTvWifiCheckStartTitle) {
    this.rootView = rootView;
    this.glWifiCheckStart = glWifiCheckStart;
    this.gnetIvWifiCheckStart = gnetIvWifiCheckStart;
    this.gnetTvWifiCheckStart = gnetTvWifiCheckStart;
    this.gnetTvWifiCheckStartTitle = gnetTvWifiCheckStartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWifiCheckStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWifiCheckStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from the parent
    // without being added to it. attachToParent true then adds it, which requires a non-null
    // parent.
    View root = inflater.inflate(R_2.layout.view_wifi_check_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWifiCheckStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.glWifiCheckStart;
      Guideline glWifiCheckStart = ViewBindings.findChildViewById(rootView, id);
      if (glWifiCheckStart == null) {
        break missingId;
      }

      // Field names do not always mirror the id spelling. This image view is found under the
      // snake_case id gnet_iv_wifi_check_start, and the title under
      // gnet_tv_wifi_check_start_title, so a layout id change must match these R_2 constants.
      id = R_2.id.gnet_iv_wifi_check_start;
      AppCompatImageView gnetIvWifiCheckStart = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvWifiCheckStart == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckStart;
      TextView gnetTvWifiCheckStart = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckStart == null) {
        break missingId;
      }

      id = R_2.id.gnet_tv_wifi_check_start_title;
      TextView gnetTvWifiCheckStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckStartTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout. Any other root
      // throws ClassCastException even when every child was found.
      return new ViewWifiCheckStartBinding((ConstraintLayout) rootView, glWifiCheckStart,
          gnetIvWifiCheckStart, gnetTvWifiCheckStart, gnetTvWifiCheckStartTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
