/*
 * Binds the desktop-view layout, whose FrameLayout root is also exposed as cvDeskTop and holds a
 * desktop-and-comment view, a RelativeLayout, a loading area with its icon, name and tip texts,
 * and a ScaleFlingDeskTopView. Both inflate overloads end in bind, which finds each child by id in
 * a fixed order and throws with the resource name of the first one missing. Only final references
 * are kept, so the binding adds no state of its own beyond them.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.ScaleFlingDeskTopView;
import com.cydelix.meeting.pool.desktop.DesktopAndCommentView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutDesktopViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the cast root, not from an id lookup.
   */
  @NonNull
  public final FrameLayout cvDeskTop;

  @NonNull
  public final DesktopAndCommentView desktopAndCommentView;

  @NonNull
  public final RelativeLayout desktopLayout;

  @NonNull
  public final TextView gnetDesktopLoadingIcon;

  @NonNull
  public final ConstraintLayout gnetDesktopLoadingLayout;

  @NonNull
  public final TextView gnetDesktopLoadingName;

  @NonNull
  public final TextView gnetDesktopLoadingTip;

  @NonNull
  public final ScaleFlingDeskTopView gnetDesktopViewFling;

  private GnetLayoutDesktopViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cvDeskTop, @NonNull DesktopAndCommentView desktopAndCommentView,
      @NonNull RelativeLayout desktopLayout, @NonNull TextView gnetDesktopLoadingIcon,
      @NonNull ConstraintLayout gnetDesktopLoadingLayout, @NonNull TextView gnetDesktopLoadingName,
      @NonNull TextView gnetDesktopLoadingTip,
      @NonNull ScaleFlingDeskTopView gnetDesktopViewFling) {
    this.rootView = rootView;
    this.cvDeskTop = cvDeskTop;
    this.desktopAndCommentView = desktopAndCommentView;
    this.desktopLayout = desktopLayout;
    this.gnetDesktopLoadingIcon = gnetDesktopLoadingIcon;
    this.gnetDesktopLoadingLayout = gnetDesktopLoadingLayout;
    this.gnetDesktopLoadingName = gnetDesktopLoadingName;
    this.gnetDesktopLoadingTip = gnetDesktopLoadingTip;
    this.gnetDesktopViewFling = gnetDesktopViewFling;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutDesktopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutDesktopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent here only supplies layout params; attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_desktop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutDesktopViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root doubles as cvDeskTop, so it is never looked up and cannot trigger the
      // missing-view error; a root that is not a FrameLayout throws a ClassCastException instead.
      FrameLayout cvDeskTop = (FrameLayout) rootView;

      // Lookups follow the field order and each one sets id first, so the error always names the
      // earliest absent view, e.g. desktop_and_comment_view when it and the fling view are both
      // missing.
      id = R_2.id.desktop_and_comment_view;
      DesktopAndCommentView desktopAndCommentView = ViewBindings.findChildViewById(rootView, id);
      if (desktopAndCommentView == null) {
        break missingId;
      }

      id = R_2.id.desktop_layout;
      RelativeLayout desktopLayout = ViewBindings.findChildViewById(rootView, id);
      if (desktopLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_desktop_loading_icon;
      TextView gnetDesktopLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopLoadingIcon == null) {
        break missingId;
      }

      // The loading container and the loading texts are looked up separately, and each is required
      // even though they may be nested in the same area.
      id = R_2.id.gnet_desktop_loading_layout;
      ConstraintLayout gnetDesktopLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopLoadingLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_desktop_loading_name;
      TextView gnetDesktopLoadingName = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopLoadingName == null) {
        break missingId;
      }

      id = R_2.id.gnet_desktop_loading_tip;
      TextView gnetDesktopLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopLoadingTip == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when every earlier view was found.
      id = R_2.id.gnet_desktop_view_fling;
      ScaleFlingDeskTopView gnetDesktopViewFling = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopViewFling == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is passed both as rootView and as
      // cvDeskTop.
      return new GnetLayoutDesktopViewBinding((FrameLayout) rootView, cvDeskTop,
          desktopAndCommentView, desktopLayout, gnetDesktopLoadingIcon, gnetDesktopLoadingLayout,
          gnetDesktopLoadingName, gnetDesktopLoadingTip, gnetDesktopViewFling);
    }
    // id still holds the value set before the break, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
