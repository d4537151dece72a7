/*
 * Binds the views of one screen layout to typed fields so callers can reach them without their own
 * lookups. Either inflate overload parses the layout and passes the root to bind, which looks up
 * each required child by id in a fixed order. It builds the binding only when every lookup
 * succeeds; the first id not found is reported by resource name in a NullPointerException. The
 * constructor is private and each field is assigned once.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityUserUnjoinBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as ViewBinding requires; bind fills it by casting the view it
   * was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gnetUnjoinTitleBar;

  @NonNull
  public final TextView gnetUserUnjoinBar;

  @NonNull
  public final TextView gnetUserUnjoinCallClientAction;

  @NonNull
  public final View gnetUserUnjoinCallClientActionOverlay;

  @NonNull
  public final TextView gnetUserUnjoinCallPhoneAction;

  @NonNull
  public final ImageFilterView gnetUserUnjoinCallPhoneActionOverlay;

  @NonNull
  public final AppCompatImageView gnetUserUnjoinClose;

  @NonNull
  public final RecyclerView gnetUserUnjoinListRv;

  @NonNull
  public final StatusBarView gnetUserUnjoinStatusBar;

  @NonNull
  public final View marginView;

  private GnetActivityUserUnjoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gnetUnjoinTitleBar, @NonNull TextView gnetUserUnjoinBar,
      @NonNull TextView gnetUserUnjoinCallClientAction,
      @NonNull View gnetUserUnjoinCallClientActionOverlay,
      @NonNull TextView gnetUserUnjoinCallPhoneAction,
      @NonNull ImageFilterView gnetUserUnjoinCallPhoneActionOverlay,
      @NonNull AppCompatImageView gnetUserUnjoinClose, @NonNull RecyclerView gnetUserUnjoinListRv,
      @NonNull StatusBarView gnetUserUnjoinStatusBar, @NonNull View marginView) {
    this.rootView = rootView;
    this.gnetUnjoinTitleBar = gnetUnjoinTitleBar;
    this.gnetUserUnjoinBar = gnetUserUnjoinBar;
    this.gnetUserUnjoinCallClientAction = gnetUserUnjoinCallClientAction;
    this.gnetUserUnjoinCallClientActionOverlay = gnetUserUnjoinCallClientActionOverlay;
    this.gnetUserUnjoinCallPhoneAction = gnetUserUnjoinCallPhoneAction;
    this.gnetUserUnjoinCallPhoneActionOverlay = gnetUserUnjoinCallPhoneActionOverlay;
    this.gnetUserUnjoinClose = gnetUserUnjoinClose;
    this.gnetUserUnjoinListRv = gnetUserUnjoinListRv;
    this.gnetUserUnjoinStatusBar = gnetUserUnjoinStatusBar;
    this.marginView = marginView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityUserUnjoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityUserUnjoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // always false. Attaching by hand below keeps root as the inflated layout itself rather than
    // the parent that an attaching inflate would return.
    View root = inflater.inflate(AppResources.layout.gnet_activity_user_unjoin, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityUserUnjoinBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first checked
      // is reported. For example, if the title bar is found but gnetUserUnjoinBar is not, id is
      // left at that bar's id and the later lookups never run.
      id = AppResources.id.gnet_unjoin_title_bar;
      ConstraintLayout gnetUnjoinTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUnjoinTitleBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinBar;
      TextView gnetUserUnjoinBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinCallClientAction;
      TextView gnetUserUnjoinCallClientAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinCallClientAction == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinCallClientActionOverlay;
      View gnetUserUnjoinCallClientActionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinCallClientActionOverlay == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinCallPhoneAction;
      TextView gnetUserUnjoinCallPhoneAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinCallPhoneAction == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinCallPhoneActionOverlay;
      ImageFilterView gnetUserUnjoinCallPhoneActionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinCallPhoneActionOverlay == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinClose;
      AppCompatImageView gnetUserUnjoinClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinClose == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserUnjoinListRv;
      RecyclerView gnetUserUnjoinListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinListRv == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_unjoin_status_bar;
      StatusBarView gnetUserUnjoinStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The bound root must be a ConstraintLayout,
      // or this cast throws ClassCastException.
      return new GnetActivityUserUnjoinBinding((ConstraintLayout) rootView, gnetUnjoinTitleBar,
          gnetUserUnjoinBar, gnetUserUnjoinCallClientAction, gnetUserUnjoinCallClientActionOverlay,
          gnetUserUnjoinCallPhoneAction, gnetUserUnjoinCallPhoneActionOverlay, gnetUserUnjoinClose,
          gnetUserUnjoinListRv, gnetUserUnjoinStatusBar, marginView);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the view as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
