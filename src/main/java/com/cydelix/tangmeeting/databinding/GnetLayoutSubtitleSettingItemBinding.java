/*
 * Binds one subtitle setting list item layout: the root ConstraintLayout doubles as the cvBg
 * field, and three required TextViews are found by ID. The inflate overloads build the tree and
 * pass it to bind. bind checks each child in order and throws on the first one missing, naming its
 * resource.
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

public final class GnetLayoutSubtitleSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so a change made through cvBg or through getRoot
   * affects one view.
   */
  @NonNull
  public final ConstraintLayout cvBg;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSelect;

  private GnetLayoutSubtitleSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvBg, @NonNull TextView tvLine, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleSelect) {
    this.rootView = rootView;
    this.cvBg = cvBg;
    this.tvLine = tvLine;
    this.tvTitle = tvTitle;
    this.tvTitleSelect = tvTitleSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSubtitleSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise the inflater uses it only to
   * derive the root's layout params.
   */
  @NonNull
  public static GnetLayoutSubtitleSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_subtitle_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSubtitleSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // cvBg needs no lookup or null check, since casting the non-null root cannot give null. A root
    // that is not a ConstraintLayout throws ClassCastException here.
    missingId: {
      // The root view itself is the background container.
      ConstraintLayout cvBg = (ConstraintLayout) rootView;

      id = AppResources.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_title_select;
      TextView tvTitleSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelect == null) {
        break missingId;
      }

      // rootView and cvBg are passed as the same reference.
      return new GnetLayoutSubtitleSettingItemBinding((ConstraintLayout) rootView, cvBg, tvLine,
          tvTitle, tvTitleSelect);
    }
    // id holds whichever lookup failed; for example, if tv_line is found but tv_title is not, the
    // message names tv_title and tv_title_select is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
