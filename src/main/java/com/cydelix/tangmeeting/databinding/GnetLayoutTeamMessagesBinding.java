/*
 * Holds typed references to the team messages layout: a title, a RecyclerView for the list, and an
 * empty-state group with an image and a tip. inflate builds the layout and hands it to bind. bind
 * is also the entry point for a view inflated elsewhere. It requires all five children to be
 * present beneath the root, and the root must be a ConstraintLayout.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutTeamMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyPage;

  @NonNull
  public final AppCompatImageView ivEmptyImage;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmptyTip;

  @NonNull
  public final TextView tvTitle;

  private GnetLayoutTeamMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmptyPage, @NonNull AppCompatImageView ivEmptyImage,
      @NonNull RecyclerView rv, @NonNull TextView tvEmptyTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clEmptyPage = clEmptyPage;
    this.ivEmptyImage = ivEmptyImage;
    this.rv = rv;
    this.tvEmptyTip = tvEmptyTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutTeamMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no layout params to apply, so the root keeps only what the
    // layout file alone gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutTeamMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_layout_team_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutTeamMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null jumps out of the labeled block. For example,
    // if tv_empty_tip is absent, id still holds R_2.id.tv_empty_tip, the message ends with
    // id/tv_empty_tip, and tv_title is never searched.
    missingId: {
      id = R_2.id.cl_empty_page;
      ConstraintLayout clEmptyPage = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyPage == null) {
        break missingId;
      }

      id = R_2.id.iv_empty_image;
      AppCompatImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R_2.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R_2.id.tv_empty_tip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout, even after every child was found.
      return new GnetLayoutTeamMessagesBinding((ConstraintLayout) rootView, clEmptyPage,
          ivEmptyImage, rv, tvEmptyTip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
