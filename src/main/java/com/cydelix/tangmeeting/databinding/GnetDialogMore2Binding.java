/*
 * Wraps a ConstraintLayout panel holding two TextViews, a HandUpButton, two CustomGridViews, two
 * divider Views, an inner ConstraintLayout and a Group. inflate creates the view tree and hands it
 * to bind, which can also be called directly on an existing root. bind resolves nine children in a
 * fixed order and reuses the root itself as toolbarRootLayout. It throws on the first child it
 * cannot find, so every field of a returned binding is set.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.meeting.view.CustomGridView;
import com.cydelix.meeting.view.toolbar.HandUpButton;
import com.cydelix.tangmeeting.R_2;

public final class GnetDialogMore2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetCloseDialog;

  @NonNull
  public final HandUpButton gnetMeetingHandupButton;

  /**
   * A ConstraintLayout Group draws nothing. Setting its visibility applies to every view it
   * references, so one call shows or hides that whole set.
   */
  @NonNull
  public final Group groupHost;

  @NonNull
  public final CustomGridView hostGrid;

  @NonNull
  public final TextView hostSettingTitle;

  @NonNull
  public final View leftDivider;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final ConstraintLayout toolLayout;

  @NonNull
  public final CustomGridView toolbarMoreGv;

  /**
   * Not a child: bind stores the root view here as well, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout toolbarRootLayout;

  private GnetDialogMore2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetCloseDialog, @NonNull HandUpButton gnetMeetingHandupButton,
      @NonNull Group groupHost, @NonNull CustomGridView hostGrid,
      @NonNull TextView hostSettingTitle, @NonNull View leftDivider, @NonNull View rightDivider,
      @NonNull ConstraintLayout toolLayout, @NonNull CustomGridView toolbarMoreGv,
      @NonNull ConstraintLayout toolbarRootLayout) {
    this.rootView = rootView;
    this.gnetCloseDialog = gnetCloseDialog;
    this.gnetMeetingHandupButton = gnetMeetingHandupButton;
    this.groupHost = groupHost;
    this.hostGrid = hostGrid;
    this.hostSettingTitle = hostSettingTitle;
    this.leftDivider = leftDivider;
    this.rightDivider = rightDivider;
    this.toolLayout = toolLayout;
    this.toolbarMoreGv = toolbarMoreGv;
    this.toolbarRootLayout = toolbarRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogMore2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogMore2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the inflated layout itself, not the
    // parent. A true attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_more2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogMore2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // findChildViewById is generic. A view with the right ID but a different class fails with
    // ClassCastException at its assignment instead of reaching the missing-ID exception.
    missingId: {
      id = R_2.id.gnetCloseDialog;
      TextView gnetCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (gnetCloseDialog == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingHandupButton;
      HandUpButton gnetMeetingHandupButton = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingHandupButton == null) {
        break missingId;
      }

      id = R_2.id.groupHost;
      Group groupHost = ViewBindings.findChildViewById(rootView, id);
      if (groupHost == null) {
        break missingId;
      }

      id = R_2.id.hostGrid;
      CustomGridView hostGrid = ViewBindings.findChildViewById(rootView, id);
      if (hostGrid == null) {
        break missingId;
      }

      id = R_2.id.hostSettingTitle;
      TextView hostSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (hostSettingTitle == null) {
        break missingId;
      }

      id = R_2.id.left_divider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R_2.id.right_divider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = R_2.id.toolLayout;
      ConstraintLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R_2.id.toolbarMoreGv;
      CustomGridView toolbarMoreGv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMoreGv == null) {
        break missingId;
      }

      // Only a cast, no lookup: the root stands for toolbarRootLayout. A root that is not a
      // ConstraintLayout fails here, after all nine children were found.
      ConstraintLayout toolbarRootLayout = (ConstraintLayout) rootView;

      return new GnetDialogMore2Binding((ConstraintLayout) rootView, gnetCloseDialog,
          gnetMeetingHandupButton, groupHost, hostGrid, hostSettingTitle, leftDivider, rightDivider,
          toolLayout, toolbarMoreGv, toolbarRootLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    // With a missing left_divider, for example, the reported name ends in id/left_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
