/*
 * Binds a small layout whose ConstraintLayout root holds one FrameLayout child, exposed as
 * whitelisth5Webview. inflate loads the layout and bind finds that child by id, throwing if it is
 * absent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetActivityWhitelistwebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a FrameLayout container; the binding offers no other access to what the container
   * holds.
   */
  @NonNull
  public final FrameLayout whitelisth5Webview;

  private GnetActivityWhitelistwebBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout whitelisth5Webview) {
    this.rootView = rootView;
    this.whitelisth5Webview = whitelisth5Webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityWhitelistwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent supplies layout params only. Attaching happens by hand after inflation and needs a
   * non-null parent.
   */
  @NonNull
  public static GnetActivityWhitelistwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_whitelistweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityWhitelistwebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup; if it fails, id still holds this value and the exception reports it.
      id = R_2.id.whitelisth5_webview;
      FrameLayout whitelisth5Webview = ViewBindings.findChildViewById(rootView, id);
      if (whitelisth5Webview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails after the
      // child was already found.
      return new GnetActivityWhitelistwebBinding((ConstraintLayout) rootView, whitelisth5Webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
