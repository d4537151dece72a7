/*
 * Binds the meeting-notice layout, whose ConstraintLayout root is exposed both through getRoot and
 * as chatLayout, and whose only looked-up child is the DWebView gnetWeb. inflate creates the tree
 * and defers to bind, which throws with the resource name if the web view is missing.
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

import com.sellelor.dsbridge.webview.DWebView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityMeetingNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatLayout;

  @NonNull
  public final DWebView gnetWeb;

  private GnetActivityMeetingNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatLayout, @NonNull DWebView gnetWeb) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.gnetWeb = gnetWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityMeetingNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityMeetingNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, which bind casts;
    // parent only supplies LayoutParams, and a true flag needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.gnet_activity_meeting_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityMeetingNoticeBinding bind(@NonNull View rootView) {
    // The root view doubles as the chat layout; only the web view has to be looked up.
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when the web view exists.
      ConstraintLayout chatLayout = (ConstraintLayout) rootView;

      id = AppResources.id.gnet_web;
      DWebView gnetWeb = ViewBindings.findChildViewById(rootView, id);
      if (gnetWeb == null) {
        break missingId;
      }

      return new GnetActivityMeetingNoticeBinding((ConstraintLayout) rootView, chatLayout,
          gnetWeb);
    }
    // With only one lookup in the block, id here always equals AppResources.id.gnet_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
