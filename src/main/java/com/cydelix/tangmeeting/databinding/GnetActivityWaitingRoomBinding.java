/*
 * Wraps the waiting-room screen's view tree so callers reach each named child through a final
 * field instead of repeated lookups. The inflate overloads load the layout and hand the new root
 * to bind, which resolves the children by resource id in a fixed order and only then calls the
 * private constructor. A binding therefore exists only when every required child was found; if one
 * is absent, bind throws and no partial object is returned. All fields are set once and never
 * change, so one instance can serve for the life of the view.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.CircleImageView;
import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityWaitingRoomBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; bind stores this same object in contentView.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final LinearLayout becomeHostBtn;

  @NonNull
  public final LinearLayout chatBtn;

  @NonNull
  public final ConstraintLayout clTipWarning;

  @NonNull
  public final LinearLayout content;

  /**
   * Not looked up by id: bind stores the root itself here, cast to CoordinatorLayout, so this
   * field and rootView are one view.
   */
  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView gnetBlurBg;

  @NonNull
  public final AppCompatImageView gnetIvTipWarning;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView leaveBtn;

  @NonNull
  public final CircleImageView logo;

  @NonNull
  public final AppCompatImageView logoDefault;

  @NonNull
  public final TextView msgCount;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tipWarning;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private GnetActivityWaitingRoomBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout avatarLayout, @NonNull LinearLayout becomeHostBtn,
      @NonNull LinearLayout chatBtn, @NonNull ConstraintLayout clTipWarning,
      @NonNull LinearLayout content, @NonNull CoordinatorLayout contentView, @NonNull TextView desc,
      @NonNull AppCompatImageView gnetBlurBg, @NonNull AppCompatImageView gnetIvTipWarning,
      @NonNull StatusBarView gnetStatusBar, @NonNull TextView info, @NonNull TextView leaveBtn,
      @NonNull CircleImageView logo, @NonNull AppCompatImageView logoDefault,
      @NonNull TextView msgCount, @NonNull ScrollView sv, @NonNull TextView tipWarning,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.becomeHostBtn = becomeHostBtn;
    this.chatBtn = chatBtn;
    this.clTipWarning = clTipWarning;
    this.content = content;
    this.contentView = contentView;
    this.desc = desc;
    this.gnetBlurBg = gnetBlurBg;
    this.gnetIvTipWarning = gnetIvTipWarning;
    this.gnetStatusBar = gnetStatusBar;
    this.info = info;
    this.leaveBtn = leaveBtn;
    this.logo = logo;
    this.logoDefault = logoDefault;
    this.msgCount = msgCount;
    this.sv = sv;
    this.tipWarning = tipWarning;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view that inflate created or that was passed to bind, typed as the layout's
   * top-level container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the root gets no layout params from a container, and
   * the caller must add it somewhere before it can be shown.
   */
  @NonNull
  public static GnetActivityWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater only so that the root's layout params come from it, always with
   * attach false. It then adds the root by hand when attachToParent is true, so a true flag needs
   * a non-null parent.
   */
  @NonNull
  public static GnetActivityWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so the root is already inside the parent when its children are
    // resolved.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout's ids, such as one inflated elsewhere. The root
   * must be a CoordinatorLayout, or the casts below fail with ClassCastException.
   */
  @NonNull
  public static GnetActivityWaitingRoomBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it still names the view that was
    // not found.
    int id;
    // Each check leaves this labeled block on the first null, which skips the constructor and
    // jumps to the exception below. For example, a tree without chatBtn stops after three lookups,
    // with id set to chatBtn's id.
    missingId: {
      id = R_2.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R_2.id.becomeHostBtn;
      LinearLayout becomeHostBtn = ViewBindings.findChildViewById(rootView, id);
      if (becomeHostBtn == null) {
        break missingId;
      }

      id = R_2.id.chatBtn;
      LinearLayout chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R_2.id.clTipWarning;
      ConstraintLayout clTipWarning = ViewBindings.findChildViewById(rootView, id);
      if (clTipWarning == null) {
        break missingId;
      }

      id = R_2.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This cast sits between lookups, so it runs only after content was found, and a root of
      // another type fails here rather than at the constructor call.
      CoordinatorLayout contentView = (CoordinatorLayout) rootView;

      id = R_2.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R_2.id.gnetBlurBg;
      AppCompatImageView gnetBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetBlurBg == null) {
        break missingId;
      }

      id = R_2.id.gnetIvTipWarning;
      AppCompatImageView gnetIvTipWarning = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvTipWarning == null) {
        break missingId;
      }

      id = R_2.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = R_2.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R_2.id.leaveBtn;
      TextView leaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaveBtn == null) {
        break missingId;
      }

      id = R_2.id.logo;
      CircleImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R_2.id.logoDefault;
      AppCompatImageView logoDefault = ViewBindings.findChildViewById(rootView, id);
      if (logoDefault == null) {
        break missingId;
      }

      id = R_2.id.msgCount;
      TextView msgCount = ViewBindings.findChildViewById(rootView, id);
      if (msgCount == null) {
        break missingId;
      }

      id = R_2.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R_2.id.tipWarning;
      TextView tipWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipWarning == null) {
        break missingId;
      }

      id = R_2.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R_2.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; this cast of the root is the same one already
      // done for contentView.
      return new GnetActivityWaitingRoomBinding((CoordinatorLayout) rootView, avatarLayout,
          becomeHostBtn, chatBtn, clTipWarning, content, contentView, desc, gnetBlurBg,
          gnetIvTipWarning, gnetStatusBar, info, leaveBtn, logo, logoDefault, msgCount, sv,
          tipWarning, toolbar, tvTitle);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails right away with that name, instead of leaving a null field to fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
