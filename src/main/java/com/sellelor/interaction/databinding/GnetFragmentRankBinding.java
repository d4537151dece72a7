/*
 * Binds the rank screen layout, exposing its root ConstraintLayout and its single RecyclerView.
 * inflate inflates unattached and optionally adds the root to a parent, then delegates to bind,
 * which looks up the recycler or throws a NullPointerException naming the missing id.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetFragmentRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rankRecycler;

  private GnetFragmentRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rankRecycler) {
    this.rootView = rootView;
    this.rankRecycler = rankRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflated root is returned rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_fragment_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentRankBinding bind(@NonNull View rootView) {
    // Reports the id of the child view if it is missing.
    int id;
    missingId: {
      id = R_2.id.rankRecycler;
      RecyclerView rankRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rankRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GnetFragmentRankBinding((ConstraintLayout) rootView, rankRecycler);
    }
    // Reached only when the recycler lookup fails; getResourceName converts that id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
