/*
 * Wraps the gnet_activity_handup_list layout in an object whose public fields point straight at
 * its children. inflate builds the layout and passes its root to bind. bind looks each child up by
 * id and builds the binding through the private constructor. Six children are required and make
 * bind throw when absent. The status bar is optional and may be left null, so it is the one field
 * callers cannot use without a check.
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

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityHandupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gnetHandupBar;

  @NonNull
  public final TextView gnetHandupBarTitle;

  @NonNull
  public final AppCompatImageView gnetHandupClose;

  @NonNull
  public final RecyclerView gnetHandupListRv;

  @NonNull
  public final TextView gnetHandupStatus;

  /**
   * Marked Nullable because bind stores the lookup result without checking it. Code using this
   * field must handle null, unlike every other field here.
   */
  @Nullable
  public final StatusBarView gnetHandupStatusBar;

  @NonNull
  public final TextView gnetHandupStopAll;

  /**
   * Reachable only from bind; the Nullable parameter matches the one view bind lets through
   * unchecked.
   */
  private GnetActivityHandupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gnetHandupBar, @NonNull TextView gnetHandupBarTitle,
      @NonNull AppCompatImageView gnetHandupClose, @NonNull RecyclerView gnetHandupListRv,
      @NonNull TextView gnetHandupStatus, @Nullable StatusBarView gnetHandupStatusBar,
      @NonNull TextView gnetHandupStopAll) {
    this.rootView = rootView;
    this.gnetHandupBar = gnetHandupBar;
    this.gnetHandupBarTitle = gnetHandupBarTitle;
    this.gnetHandupClose = gnetHandupClose;
    this.gnetHandupListRv = gnetHandupListRv;
    this.gnetHandupStatus = gnetHandupStatus;
    this.gnetHandupStatusBar = gnetHandupStatusBar;
    this.gnetHandupStopAll = gnetHandupStopAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityHandupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityHandupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so the value handed to bind is the
    // layout root; addView below does the attaching instead.
    View root = inflater.inflate(AppResources.layout.gnet_activity_handup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityHandupListBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing required view can be reported.
    int id;
    // Breaking out of this block skips the return and reaches the throw, where id names whichever
    // required view was absent first.
    missingId: {
      id = AppResources.id.gnet_handup_bar;
      ConstraintLayout gnetHandupBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetHandupBarTitle;
      TextView gnetHandupBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupBarTitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetHandupClose;
      AppCompatImageView gnetHandupClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupClose == null) {
        break missingId;
      }

      id = AppResources.id.gnetHandupListRv;
      RecyclerView gnetHandupListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupListRv == null) {
        break missingId;
      }

      id = AppResources.id.gnetHandupStatus;
      TextView gnetHandupStatus = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupStatus == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = AppResources.id.gnet_handup_status_bar;
      // Unlike the lookups around it, no null check follows, so a missing status bar leaves null
      // in the field and the remaining lookups still run.
      StatusBarView gnetHandupStatusBar = ViewBindings.findChildViewById(rootView, id);

      // id is reassigned here, so if this view is missing the report names gnetHandupStopAll
      // rather than the optional status bar looked up just before.
      id = AppResources.id.gnetHandupStopAll;
      TextView gnetHandupStopAll = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupStopAll == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
      // another type.
      return new GnetActivityHandupListBinding((ConstraintLayout) rootView, gnetHandupBar,
          gnetHandupBarTitle, gnetHandupClose, gnetHandupListRv, gnetHandupStatus,
          gnetHandupStatusBar, gnetHandupStopAll);
    }
    // The int id is turned into its full resource name, package then :id/ then the entry, e.g.
    // ending in :id/gnetHandupListRv when the list is missing, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
