/*
 * Holds typed references to the views of the user call history screen, built either by inflating
 * its layout or by binding an existing root. bind walks the required children in a fixed order and
 * records each id before looking it up, so a missing one can be reported by name. It hands the
 * included empty-state subtree to GnetActivityUserCallHistoryEmptyBinding.bind. The status bar is
 * looked up without a check and may be null, and only after every required lookup succeeds is the
 * root cast to ConstraintLayout and the holder built.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityUserCallHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout conatiner;

  /**
   * A nested binding rather than a view: its root is the included empty-state layout, and its own
   * field holds the text child.
   */
  @NonNull
  public final GnetActivityUserCallHistoryEmptyBinding emptyLayout;

  @NonNull
  public final TextView gnetCallHistoryBarTitle;

  @NonNull
  public final AppCompatImageView gnetCallHistoryClose;

  @NonNull
  public final AppCompatImageView gnetUserCallContacts;

  @NonNull
  public final ConstraintLayout gnetUserCallHistoryBar;

  @NonNull
  public final TextView gnetUserCallHistoryCallAction;

  @NonNull
  public final AppCompatImageView gnetUserCallHistoryDail;

  @NonNull
  public final RecyclerView gnetUserCallHistoryListRv;

  /**
   * The only nullable field, so callers must check it before use; bind stores whatever the lookup
   * returns, including null.
   */
  @Nullable
  public final StatusBarView gnetUserCallHistoryStatusBar;

  @NonNull
  public final LinearLayout guessLayout;

  @NonNull
  public final RecyclerView resultView;

  @NonNull
  public final FrameLayout searchContainer;

  private GnetActivityUserCallHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout conatiner, @NonNull GnetActivityUserCallHistoryEmptyBinding emptyLayout,
      @NonNull TextView gnetCallHistoryBarTitle, @NonNull AppCompatImageView gnetCallHistoryClose,
      @NonNull AppCompatImageView gnetUserCallContacts,
      @NonNull ConstraintLayout gnetUserCallHistoryBar,
      @NonNull TextView gnetUserCallHistoryCallAction,
      @NonNull AppCompatImageView gnetUserCallHistoryDail,
      @NonNull RecyclerView gnetUserCallHistoryListRv,
      @Nullable StatusBarView gnetUserCallHistoryStatusBar, @NonNull LinearLayout guessLayout,
      @NonNull RecyclerView resultView, @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.conatiner = conatiner;
    this.emptyLayout = emptyLayout;
    this.gnetCallHistoryBarTitle = gnetCallHistoryBarTitle;
    this.gnetCallHistoryClose = gnetCallHistoryClose;
    this.gnetUserCallContacts = gnetUserCallContacts;
    this.gnetUserCallHistoryBar = gnetUserCallHistoryBar;
    this.gnetUserCallHistoryCallAction = gnetUserCallHistoryCallAction;
    this.gnetUserCallHistoryDail = gnetUserCallHistoryDail;
    this.gnetUserCallHistoryListRv = gnetUserCallHistoryListRv;
    this.gnetUserCallHistoryStatusBar = gnetUserCallHistoryStatusBar;
    this.guessLayout = guessLayout;
    this.resultView = resultView;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityUserCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout params of the new root come from parent even though it is not attached during
   * inflation. Attaching happens here with addView only when attachToParent is true, which then
   * needs parent to be non-null.
   */
  @NonNull
  public static GnetActivityUserCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_user_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityUserCallHistoryBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break jumps past the constructor to the throw below, with id still
    // naming the failed child, and later lookups never run.
    missingId: {
      id = R_2.id.conatiner;
      LinearLayout conatiner = ViewBindings.findChildViewById(rootView, id);
      if (conatiner == null) {
        break missingId;
      }

      id = R_2.id.emptyLayout;
      // Fetched as a plain View and handed to the nested binding, which casts it to
      // ConstraintLayout and needs its text child.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // If the included layout lacks its text child, this call throws its own exception naming
      // that id, so the remaining lookups here do not run.
      GnetActivityUserCallHistoryEmptyBinding binding_emptyLayout = GnetActivityUserCallHistoryEmptyBinding.bind(emptyLayout);

      id = R_2.id.gnet_call_history_bar_title;
      TextView gnetCallHistoryBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallHistoryBarTitle == null) {
        break missingId;
      }

      id = R_2.id.gnetCallHistoryClose;
      AppCompatImageView gnetCallHistoryClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallHistoryClose == null) {
        break missingId;
      }

      id = R_2.id.gnetUserCallContacts;
      AppCompatImageView gnetUserCallContacts = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserCallContacts == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_call_history_bar;
      ConstraintLayout gnetUserCallHistoryBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserCallHistoryBar == null) {
        break missingId;
      }

      id = R_2.id.gnetUserCallHistoryCallAction;
      TextView gnetUserCallHistoryCallAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserCallHistoryCallAction == null) {
        break missingId;
      }

      id = R_2.id.gnetUserCallHistoryDail;
      AppCompatImageView gnetUserCallHistoryDail = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserCallHistoryDail == null) {
        break missingId;
      }

      id = R_2.id.gnetUserCallHistoryListRv;
      RecyclerView gnetUserCallHistoryListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserCallHistoryListRv == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      StatusBarView gnetUserCallHistoryStatusBar = ViewBindings.findChildViewById(rootView,
          R_2.id.gnet_user_call_history_status_bar);

      // The status bar lookup above does not set id, so if guessLayout is missing the error still
      // names guessLayout and never the status bar.
      id = R_2.id.guessLayout;
      LinearLayout guessLayout = ViewBindings.findChildViewById(rootView, id);
      if (guessLayout == null) {
        break missingId;
      }

      id = R_2.id.resultView;
      RecyclerView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R_2.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // Reached only when all twelve required lookups succeed; the status bar may be passed as
      // null. The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new GnetActivityUserCallHistoryBinding((ConstraintLayout) rootView, conatiner,
          binding_emptyLayout, gnetCallHistoryBarTitle, gnetCallHistoryClose, gnetUserCallContacts,
          gnetUserCallHistoryBar, gnetUserCallHistoryCallAction, gnetUserCallHistoryDail,
          gnetUserCallHistoryListRv, gnetUserCallHistoryStatusBar, guessLayout, resultView,
          searchContainer);
    }
    // For example, if gnetCallHistoryClose is absent, id holds that id and the message ends with
    // the full resource name returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
