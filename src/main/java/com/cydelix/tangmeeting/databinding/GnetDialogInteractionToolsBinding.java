/*
 * Keeps the interaction tools dialog's root LinearLayout and three children found by id: a
 * container layout, a close image and a grid. inflate builds the layout and hands its root to
 * bind, which looks up each child in turn and builds the binding only once every lookup has
 * succeeded.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_dialog_interaction_tools: the interaction tools dialog. bind() throws when a bound view is missing.
 */
public final class GnetDialogInteractionToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView gnetCloseDialog;

  @NonNull
  public final GridView gridView;

  private GnetDialogInteractionToolsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout, @NonNull ImageView gnetCloseDialog, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gnetCloseDialog = gnetCloseDialog;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogInteractionToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogInteractionToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind works on the layout's own root; the parent is added
    // to only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.gnet_dialog_interaction_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogInteractionToolsBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view:
    // with container_layout present and gnet_close_dialog absent, the message names
    // gnet_close_dialog and grid_view is never looked up.
    int id;
    missingId: {
      id = AppResources.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = AppResources.id.gnet_close_dialog;
      ImageView gnetCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (gnetCloseDialog == null) {
        break missingId;
      }

      id = AppResources.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a layout whose root is not a
      // LinearLayout throws ClassCastException here.
      return new GnetDialogInteractionToolsBinding((LinearLayout) rootView, containerLayout, gnetCloseDialog, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
