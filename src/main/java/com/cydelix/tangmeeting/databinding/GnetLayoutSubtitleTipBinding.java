/*
 * Binds the subtitle tip layout and exposes two required TextViews from a ConstraintLayout root.
 * inflate creates the tree from its layout resource and hands it to bind. bind looks up
 * tv_beta_close, then tv_beta_tip, and throws naming the first one not found.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetLayoutSubtitleTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBetaClose;

  @NonNull
  public final TextView tvBetaTip;

  private GnetLayoutSubtitleTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBetaClose, @NonNull TextView tvBetaTip) {
    this.rootView = rootView;
    this.tvBetaClose = tvBetaClose;
    this.tvBetaTip = tvBetaTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSubtitleTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true it is used directly for
   * addView.
   */
  @NonNull
  public static GnetLayoutSubtitleTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_subtitle_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSubtitleTipBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and leads to the exception, with id naming the
    // missing view.
    missingId: {
      id = AppResources.id.tv_beta_close;
      TextView tvBetaClose = ViewBindings.findChildViewById(rootView, id);
      if (tvBetaClose == null) {
        break missingId;
      }

      // Searched only if tv_beta_close was found, so at most one missing ID is ever reported.
      id = AppResources.id.tv_beta_tip;
      TextView tvBetaTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBetaTip == null) {
        break missingId;
      }

      // Requires the tip layout's root element to be a ConstraintLayout, or the cast throws.
      return new GnetLayoutSubtitleTipBinding((ConstraintLayout) rootView, tvBetaClose, tvBetaTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
