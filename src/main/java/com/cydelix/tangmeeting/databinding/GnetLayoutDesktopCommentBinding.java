/*
 * Binds the desktop-comment layout, whose root ConstraintLayout is exposed as
 * gnetDesktopCommentLayout and which holds a CardView frame and a DesktopCommentWebView found by
 * id. Both inflate overloads end in bind, which resolves the two children in order and throws
 * naming the first one missing.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.comment.view.DesktopCommentWebView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutDesktopCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout gnetDesktopCommentLayout;

  @NonNull
  public final CardView gnetDesktopFrame;

  @NonNull
  public final DesktopCommentWebView gnetDesktopViewComment;

  private GnetLayoutDesktopCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gnetDesktopCommentLayout, @NonNull CardView gnetDesktopFrame,
      @NonNull DesktopCommentWebView gnetDesktopViewComment) {
    this.rootView = rootView;
    this.gnetDesktopCommentLayout = gnetDesktopCommentLayout;
    this.gnetDesktopFrame = gnetDesktopFrame;
    this.gnetDesktopViewComment = gnetDesktopViewComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutDesktopCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutDesktopCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means a given parent only supplies layout params; the explicit addView below
    // needs that parent to be non-null.
    View root = inflater.inflate(R_2.layout.gnet_layout_desktop_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutDesktopCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken straight from the root, so it can never be the missing view; a root of another type
      // throws a ClassCastException before any id is set.
      ConstraintLayout gnetDesktopCommentLayout = (ConstraintLayout) rootView;

      // The frame is checked before the web view, so if both are absent the message names
      // gnetDesktopFrame.
      id = R_2.id.gnetDesktopFrame;
      CardView gnetDesktopFrame = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopFrame == null) {
        break missingId;
      }

      id = R_2.id.gnetDesktopViewComment;
      DesktopCommentWebView gnetDesktopViewComment = ViewBindings.findChildViewById(rootView, id);
      if (gnetDesktopViewComment == null) {
        break missingId;
      }

      // Reached only once both children were found; the root is passed twice, as rootView and as
      // the comment layout.
      return new GnetLayoutDesktopCommentBinding((ConstraintLayout) rootView,
          gnetDesktopCommentLayout, gnetDesktopFrame, gnetDesktopViewComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
