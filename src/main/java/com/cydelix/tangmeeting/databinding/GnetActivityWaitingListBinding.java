/*
 * Binds the views of a list screen layout to typed fields: buttons, text views, a RecyclerView, a
 * status bar view, and layouts. inflate parses the layout and passes the root to bind. bind
 * resolves thirteen children by id in a fixed order and uses the root itself for contentView. A
 * missing child ends the search at once and is reported by resource name in a
 * NullPointerException. The root is a LinearLayout and is returned by getRoot.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityWaitingListBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as contentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnGroupAllow;

  @NonNull
  public final ImageView btnMsg;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final TextView joinAll;

  @NonNull
  public final View marginView;

  @NonNull
  public final TextView outAll;

  /**
   * A ConstraintLayout child found by the id named parent. It is not the ViewGroup argument of
   * inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView totalUnRead;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View v;

  /**
   * Private so only bind creates instances, after all thirteen lookups have returned views.
   */
  private GnetActivityWaitingListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnGroupAllow, @NonNull ImageView btnMsg,
      @NonNull LinearLayout contentView, @NonNull StatusBarView gnetStatusBar,
      @NonNull TextView joinAll, @NonNull View marginView, @NonNull TextView outAll,
      @NonNull ConstraintLayout parent, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout toolbar, @NonNull TextView totalUnRead, @NonNull TextView tvClose,
      @NonNull TextView tvTitle, @NonNull View v) {
    this.rootView = rootView;
    this.btnGroupAllow = btnGroupAllow;
    this.btnMsg = btnMsg;
    this.contentView = contentView;
    this.gnetStatusBar = gnetStatusBar;
    this.joinAll = joinAll;
    this.marginView = marginView;
    this.outAll = outAll;
    this.parent = parent;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.totalUnRead = totalUnRead;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
    this.v = v;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityWaitingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityWaitingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach is false so root stays the inflated
    // LinearLayout, not the parent an attaching inflate would return.
    View root = inflater.inflate(AppResources.layout.gnet_activity_waiting_list, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityWaitingListBinding bind(@NonNull View rootView) {
    // After a break this still holds the id whose lookup failed, which the message below names.
    int id;
    missingId: {
      // Checks run in this order and stop at the first miss. If btnGroupAllow is found but btnMsg
      // is not, only btnMsg is reported.
      id = AppResources.id.btnGroupAllow;
      RelativeLayout btnGroupAllow = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupAllow == null) {
        break missingId;
      }

      id = AppResources.id.btnMsg;
      ImageView btnMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnMsg == null) {
        break missingId;
      }

      // The root view itself serves as the content view.
      LinearLayout contentView = (LinearLayout) rootView;

      // contentView above comes from a cast, not a lookup. A root that is not a LinearLayout
      // therefore throws ClassCastException there, before this and later lookups, so no
      // missing-view error is raised in that case.
      id = AppResources.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.joinAll;
      TextView joinAll = ViewBindings.findChildViewById(rootView, id);
      if (joinAll == null) {
        break missingId;
      }

      id = AppResources.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = AppResources.id.outAll;
      TextView outAll = ViewBindings.findChildViewById(rootView, id);
      if (outAll == null) {
        break missingId;
      }

      // Inside bind this local parent is the looked-up child, unrelated to any inflate argument.
      id = AppResources.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = AppResources.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.id.totalUnRead;
      TextView totalUnRead = ViewBindings.findChildViewById(rootView, id);
      if (totalUnRead == null) {
        break missingId;
      }

      id = AppResources.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. rootView is cast again here and passed
      // as both rootView and contentView.
      return new GnetActivityWaitingListBinding((LinearLayout) rootView, btnGroupAllow, btnMsg,
          contentView, gnetStatusBar, joinAll, marginView, outAll, parent, recyclerView, toolbar,
          totalUnRead, tvClose, tvTitle, v);
    }
    // getResourceName gives the failing id's full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
