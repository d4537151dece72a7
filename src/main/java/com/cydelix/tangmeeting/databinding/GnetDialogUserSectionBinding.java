/*
 * Binds the gnet_dialog_user_section layout, which exposes no child views. The binding holds only
 * its LinearLayout root.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogUserSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GnetDialogUserSectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogUserSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogUserSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_dialog_user_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogUserSectionBinding bind(@NonNull View rootView) {
    // This explicit check is kept because @NonNull is not enforced at runtime. A null root fails
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, any LinearLayout root binds, and a root of another type throws
    // ClassCastException.
    return new GnetDialogUserSectionBinding((LinearLayout) rootView);
  }
}
