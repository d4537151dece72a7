/*
 * Binds the announcement dialog layout: a DialogWebView and its ConstraintLayout container, both
 * below a ConstraintLayout root. inflate creates the tree from the layout resource and hands the
 * root to bind. bind finds the web view first, then the container, and returns a binding with
 * both. If one is missing, it throws a NullPointerException naming that id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.meeting.announcement.DialogWebView;
import com.cydelix.tangmeeting.R_2;

public final class GnetDialogAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DialogWebView qsDialogAnnouncementWebview;

  @NonNull
  public final ConstraintLayout qsDialogAnnouncementWebviewCtn;

  /**
   * The constructor is private, so every instance comes from bind, after all lookups have
   * succeeded.
   */
  private GnetDialogAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogWebView qsDialogAnnouncementWebview,
      @NonNull ConstraintLayout qsDialogAnnouncementWebviewCtn) {
    this.rootView = rootView;
    this.qsDialogAnnouncementWebview = qsDialogAnnouncementWebview;
    this.qsDialogAnnouncementWebviewCtn = qsDialogAnnouncementWebviewCtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and addView attaches it below. A true
    // attachToParent with a null parent would fail there.
    View root = inflater.inflate(R_2.layout.gnet_dialog_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogAnnouncementBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw. id then names
    // the view that was not found; if only the container is absent, that is
    // qs_dialog_announcement_webview_ctn.
    missingId: {
      id = R_2.id.qs_dialog_announcement_webview;
      DialogWebView qsDialogAnnouncementWebview = ViewBindings.findChildViewById(rootView, id);
      if (qsDialogAnnouncementWebview == null) {
        break missingId;
      }

      id = R_2.id.qs_dialog_announcement_webview_ctn;
      ConstraintLayout qsDialogAnnouncementWebviewCtn = ViewBindings.findChildViewById(rootView, id);
      if (qsDialogAnnouncementWebviewCtn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so any other root type throws
      // ClassCastException.
      return new GnetDialogAnnouncementBinding((ConstraintLayout) rootView,
          qsDialogAnnouncementWebview, qsDialogAnnouncementWebviewCtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
