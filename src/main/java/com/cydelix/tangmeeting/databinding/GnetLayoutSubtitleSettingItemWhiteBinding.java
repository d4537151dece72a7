/*
 * Binds the white item layout. It has the same four fields and the same lookup order as the plain
 * setting item binding, but inflates its own layout resource, so either binding can be chosen for
 * a row. bind treats the root as the background container and requires three TextViews below it.
 * It throws, naming the ID, on the first one absent.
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

public final class GnetLayoutSubtitleSettingItemWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout cvBg;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSelect;

  private GnetLayoutSubtitleSettingItemWhiteBinding(@NonNull ConstraintLayout rootView,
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
  public static GnetLayoutSubtitleSettingItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it; the
   * inflater itself never attaches.
   */
  @NonNull
  public static GnetLayoutSubtitleSettingItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_subtitle_setting_item_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSubtitleSettingItemWhiteBinding bind(@NonNull View rootView) {
    int id;
    // The cast to ConstraintLayout throws if the white layout's root element is another view type;
    // no missing-ID message is produced in that case.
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
      // This check is reached only after tv_line and tv_title were both found.
      TextView tvTitleSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelect == null) {
        break missingId;
      }

      return new GnetLayoutSubtitleSettingItemWhiteBinding((ConstraintLayout) rootView, cvBg, tvLine,
          tvTitle, tvTitleSelect);
    }
    // Reached only by a break, with id set to the resource of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
