/*
 * Wraps the gnet_layout_attach_popup layout, whose root is itself the PartShadowContainer exposed
 * as attachPopupContainer, so binding needs no child lookups. inflate builds the layout from R_2
 * and hands the root to bind.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sellelor.common.R_2;
import com.sellelor.common.popup.widget.PartShadowContainer;

public final class GnetLayoutAttachPopupBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  @NonNull
  public final PartShadowContainer attachPopupContainer;

  private GnetLayoutAttachPopupBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutAttachPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutAttachPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the root is attached by the next lines;
    // with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_attach_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutAttachPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so rootView and attachPopupContainer refer to one object; a root
    // of another type throws ClassCastException.
    PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;

    return new GnetLayoutAttachPopupBinding((PartShadowContainer) rootView, attachPopupContainer);
  }
}
