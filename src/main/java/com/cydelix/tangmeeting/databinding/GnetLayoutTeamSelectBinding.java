/*
 * Maps the team selection layout to typed fields: a TextView named cvJoin, a LinearLayout title
 * row and a RecyclerView. Both inflate methods produce the root view and delegate to bind. bind
 * resolves the three children in order and builds the binding only when all of them exist.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutTeamSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cvJoin;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recycler;

  private GnetLayoutTeamSelectBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cvJoin,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.cvJoin = cvJoin;
    this.llTitle = llTitle;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutTeamSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutTeamSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the returned view is the layout root
    // itself rather than the parent, which is what bind needs. The view is then added by hand.
    View root = inflater.inflate(R_2.layout.gnet_layout_team_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutTeamSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.cvJoin;
      TextView cvJoin = ViewBindings.findChildViewById(rootView, id);
      if (cvJoin == null) {
        break missingId;
      }

      id = R_2.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R_2.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new GnetLayoutTeamSelectBinding((ConstraintLayout) rootView, cvJoin, llTitle, recycler);
    }
    // Reached only through a break, with id still set to the lookup that failed. getResourceName
    // turns it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
