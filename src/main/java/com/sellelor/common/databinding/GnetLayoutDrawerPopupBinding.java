/*
 * Binds the gnet_layout_drawer_popup layout, whose root is a PopupDrawerLayout returned by getRoot
 * and also exposed as drawerLayout. It also binds one child FrameLayout, drawerContentContainer.
 * inflate builds the layout and hands its root to bind, which must find that child by id before it
 * creates the binding.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;
import com.sellelor.common.popup.widget.PopupDrawerLayout;

public final class GnetLayoutDrawerPopupBinding implements ViewBinding {
  @NonNull
  private final PopupDrawerLayout rootView;

  @NonNull
  public final FrameLayout drawerContentContainer;

  @NonNull
  public final PopupDrawerLayout drawerLayout;

  private GnetLayoutDrawerPopupBinding(@NonNull PopupDrawerLayout rootView,
      @NonNull FrameLayout drawerContentContainer, @NonNull PopupDrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerContentContainer = drawerContentContainer;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public PopupDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutDrawerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutDrawerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached below; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_drawer_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutDrawerPopupBinding bind(@NonNull View rootView) {
    // Only one lookup can fail here, so after a miss id holds R_2.id.drawerContentContainer and
    // the exception message names that resource.
    int id;
    missingId: {
      id = R_2.id.drawerContentContainer;
      FrameLayout drawerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentContainer == null) {
        break missingId;
      }

      // The root doubles as drawerLayout, so both fields point to one view; the cast throws
      // ClassCastException if the root is not a PopupDrawerLayout.
      PopupDrawerLayout drawerLayout = (PopupDrawerLayout) rootView;

      return new GnetLayoutDrawerPopupBinding((PopupDrawerLayout) rootView, drawerContentContainer,
          drawerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
