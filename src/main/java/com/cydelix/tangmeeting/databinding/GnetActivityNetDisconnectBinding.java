/*
 * Binds the network-disconnected layout: a LinearLayout root holding a StatusBarView and a
 * TitleBar. inflate builds the tree and passes its root to bind. bind looks up the status bar
 * first and the title bar second, then constructs the binding. A missing child throws with that
 * child's resource name.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.sellelor.common.widget.view.TitleBar;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityNetDisconnectBinding implements ViewBinding {
  /**
   * Unlike the other layouts in this package, the root here is a LinearLayout, so getRoot returns
   * that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusBarView gnetJoinStatusBar;

  @NonNull
  public final TitleBar gnetNetDisconnectAppbar;

  private GnetActivityNetDisconnectBinding(@NonNull LinearLayout rootView,
      @NonNull StatusBarView gnetJoinStatusBar, @NonNull TitleBar gnetNetDisconnectAppbar) {
    this.rootView = rootView;
    this.gnetJoinStatusBar = gnetJoinStatusBar;
    this.gnetNetDisconnectAppbar = gnetNetDisconnectAppbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityNetDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityNetDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // layout's own root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.gnet_activity_net_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityNetDisconnectBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Order matters only for the error: if both children are missing, the message names
      // gnetJoinStatusBar, because its lookup runs first and the title bar is never searched.
      id = AppResources.id.gnetJoinStatusBar;
      StatusBarView gnetJoinStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_net_disconnect_appbar;
      TitleBar gnetNetDisconnectAppbar = ViewBindings.findChildViewById(rootView, id);
      if (gnetNetDisconnectAppbar == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups have passed.
      return new GnetActivityNetDisconnectBinding((LinearLayout) rootView, gnetJoinStatusBar,
          gnetNetDisconnectAppbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
