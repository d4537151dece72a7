/*
 * Binds one row of the team selection list: the root ConstraintLayout plus the TextViews tv_line,
 * tv_select and tv_title. The root is exposed twice, as getRoot() and as clContainer, because the
 * container field is the root view itself rather than a looked-up child. inflate funnels into
 * bind, which checks the three text views and throws naming the first one missing.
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

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutTeamSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  private GnetLayoutTeamSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull TextView tvLine, @NonNull TextView tvSelect,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.tvLine = tvLine;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutTeamSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutTeamSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_layout_team_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutTeamSelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root cast directly, so no lookup can fail for it. A root of another
      // type throws ClassCastException here, before any child is searched.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // Child lookups start here in field order. id is reassigned before each one, so the failure
      // message below names exactly the view that came back null.
      id = R_2.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R_2.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new GnetLayoutTeamSelectItemBinding((ConstraintLayout) rootView, clContainer, tvLine,
          tvSelect, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
