/*
 * Binds the waiting-room controller layout, whose root is a LinearLayout, to typed fields for its
 * children. Creation runs inflate, then bind, then the private constructor. bind looks the
 * children up by id one after another and throws on the first one absent, so a constructed binding
 * never holds a null view.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class GnetActivityWaitingRoomControllerBinding implements ViewBinding {
  /**
   * The same object that bind also stores in contentView; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final AppCompatImageView gnetChatBarBack;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final View marginView;

  /**
   * Holds the child ConstraintLayout whose id is parent. Inside the static inflate methods, the
   * name parent means the ViewGroup argument, not this field.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private GnetActivityWaitingRoomControllerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull AppCompatImageView gnetChatBarBack,
      @NonNull StatusBarView gnetStatusBar, @NonNull View marginView,
      @NonNull ConstraintLayout parent, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.gnetChatBarBack = gnetChatBarBack;
    this.gnetStatusBar = gnetStatusBar;
    this.marginView = marginView;
    this.parent = parent;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityWaitingRoomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root itself afterwards. When attachToParent is
   * true, parent must not be null.
   */
  @NonNull
  public static GnetActivityWaitingRoomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_waiting_room_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityWaitingRoomControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the root as contentView without a lookup, so a root that is not a LinearLayout fails
      // here with ClassCastException before any child is searched.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R_2.id.gnetChatBarBack;
      AppCompatImageView gnetChatBarBack = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarBack == null) {
        break missingId;
      }

      id = R_2.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      // margin_view and tv_title are snake-case ids mapped to camel-case fields. If either is
      // renamed in the layout, the id reference here must change with it.
      id = R_2.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R_2.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R_2.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R_2.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R_2.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R_2.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new GnetActivityWaitingRoomControllerBinding((LinearLayout) rootView, contentView,
          gnetChatBarBack, gnetStatusBar, marginView, parent, recyclerView, toolbar, tvConfirm,
          tvTitle);
    }
    // Reached only after a break, with id naming the child whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
