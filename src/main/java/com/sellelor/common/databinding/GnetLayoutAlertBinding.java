/*
 * Holds typed references to the views of the gnet_layout_alert layout, so callers reach them
 * without repeated lookups. The inflate overloads build the layout from
 * R_2.layout.gnet_layout_alert and pass its root to bind. bind looks up five child views by id and
 * creates the binding only if it finds all of them. The root must be a RelativeLayout, and an
 * instance's fields cannot change once it is built.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

public final class GnetLayoutAlertBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; each public field below is a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout gentAlertIcon;

  @NonNull
  public final TextView gnetAlertBlock;

  @NonNull
  public final AppCompatImageView gnetAlertIconCommon;

  @NonNull
  public final AppCompatImageView gnetAlertIconLoading;

  @NonNull
  public final TextView gnetAlertText;

  private GnetLayoutAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gentAlertIcon, @NonNull TextView gnetAlertBlock,
      @NonNull AppCompatImageView gnetAlertIconCommon,
      @NonNull AppCompatImageView gnetAlertIconLoading, @NonNull TextView gnetAlertText) {
    this.rootView = rootView;
    this.gentAlertIcon = gentAlertIcon;
    this.gnetAlertBlock = gnetAlertBlock;
    this.gnetAlertIconCommon = gnetAlertIconCommon;
    this.gnetAlertIconLoading = gnetAlertIconLoading;
    this.gnetAlertText = gnetAlertText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but the root is
    // attached by the next lines instead; with attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first miss, and id always holds the last id tried. If
    // gnet_alert_icon_common is absent, id holds R_2.id.gnet_alert_icon_common at the break, the
    // two later views are never searched, and the message names that resource.
    missingId: {
      id = R_2.id.gent_alert_icon;
      RelativeLayout gentAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (gentAlertIcon == null) {
        break missingId;
      }

      id = R_2.id.gnet_alert_block;
      TextView gnetAlertBlock = ViewBindings.findChildViewById(rootView, id);
      if (gnetAlertBlock == null) {
        break missingId;
      }

      id = R_2.id.gnet_alert_icon_common;
      AppCompatImageView gnetAlertIconCommon = ViewBindings.findChildViewById(rootView, id);
      if (gnetAlertIconCommon == null) {
        break missingId;
      }

      id = R_2.id.gnet_alert_icon_loading;
      AppCompatImageView gnetAlertIconLoading = ViewBindings.findChildViewById(rootView, id);
      if (gnetAlertIconLoading == null) {
        break missingId;
      }

      id = R_2.id.gnet_alert_text;
      TextView gnetAlertText = ViewBindings.findChildViewById(rootView, id);
      if (gnetAlertText == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a RelativeLayout makes
      // this cast throw ClassCastException.
      return new GnetLayoutAlertBinding((RelativeLayout) rootView, gentAlertIcon, gnetAlertBlock,
          gnetAlertIconCommon, gnetAlertIconLoading, gnetAlertText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
