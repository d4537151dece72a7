/*
 * Binds the prize-history fragment layout: a RecyclerView, a close image, two text views and a
 * ConstraintLayout Group, all found under a ConstraintLayout root. Both inflate methods end in
 * bind, which checks the five ids in order. It builds the binding only when every one is present;
 * otherwise it throws a NullPointerException with the missing id's resource name.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

/**
 * Holds view references only and sets no adapter, listener or visibility itself.
 */
public final class GnetFragmentHistoryPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gnetHistoryPrizeRecycler;

  @NonNull
  public final AppCompatImageView gnetPrizeClose;

  @NonNull
  public final TextView gnetPrizeTitle;

  /**
   * A Group is a ConstraintLayout helper that is itself a View in the tree, so it is found by id
   * like the others. Changing its visibility changes the visibility of the views it references.
   */
  @NonNull
  public final Group groupPrizeAwardDefault;

  @NonNull
  public final TextView tvPrizeAwardListTitle;

  private GnetFragmentHistoryPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gnetHistoryPrizeRecycler, @NonNull AppCompatImageView gnetPrizeClose,
      @NonNull TextView gnetPrizeTitle, @NonNull Group groupPrizeAwardDefault,
      @NonNull TextView tvPrizeAwardListTitle) {
    this.rootView = rootView;
    this.gnetHistoryPrizeRecycler = gnetHistoryPrizeRecycler;
    this.gnetPrizeClose = gnetPrizeClose;
    this.gnetPrizeTitle = gnetPrizeTitle;
    this.groupPrizeAwardDefault = groupPrizeAwardDefault;
    this.tvPrizeAwardListTitle = tvPrizeAwardListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentHistoryPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout params apply to the root.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R_2.layout.gnet_fragment_history_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentHistoryPrizeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      // This is checked first, so a missing recycler is reported ahead of any other absent id.
      id = R_2.id.gnet_history_prize_recycler;
      RecyclerView gnetHistoryPrizeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gnetHistoryPrizeRecycler == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_close;
      AppCompatImageView gnetPrizeClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeClose == null) {
        break missingId;
      }

      id = R_2.id.gnet_prize_title;
      TextView gnetPrizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetPrizeTitle == null) {
        break missingId;
      }

      id = R_2.id.group_prize_award_default;
      Group groupPrizeAwardDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupPrizeAwardDefault == null) {
        break missingId;
      }

      id = R_2.id.tv_prize_award_list_title;
      TextView tvPrizeAwardListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeAwardListTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new GnetFragmentHistoryPrizeBinding((ConstraintLayout) rootView,
          gnetHistoryPrizeRecycler, gnetPrizeClose, gnetPrizeTitle, groupPrizeAwardDefault,
          tvPrizeAwardListTitle);
    }
    // The numeric id that failed is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
