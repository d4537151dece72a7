/*
 * Wraps the gnet_layout_loading layout, whose root is itself the ShadowLayout exposed as
 * dialogLoadingCtn, so binding needs no child lookups. inflate builds the layout from R_2 and
 * hands the root to bind.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sellelor.common.R_2;
import com.sellelor.common.widget.layout.ShadowLayout;

public final class GnetLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout dialogLoadingCtn;

  private GnetLayoutLoadingBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout dialogLoadingCtn) {
    this.rootView = rootView;
    this.dialogLoadingCtn = dialogLoadingCtn;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached below; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so rootView and dialogLoadingCtn refer to one object; a root of
    // another type throws ClassCastException.
    ShadowLayout dialogLoadingCtn = (ShadowLayout) rootView;

    return new GnetLayoutLoadingBinding((ShadowLayout) rootView, dialogLoadingCtn);
  }
}
