/*
 * Binds the view_wifi_check_progress layout, exposing its guideline, icon, circular progress bar,
 * two text views and a start view as typed fields. inflate builds the layout under an optional
 * parent and passes the root to bind. bind finds all six children in a fixed order and builds the
 * binding only when every one exists. The first child absent in that order stops the search, and
 * its resource name goes into the thrown NullPointerException.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.popup.widget.CircleProgressBar;
import com.cydelix.tangmeeting.R_2;

public final class ViewWifiCheckProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper used to position other children; it is required like the visible
   * views, so a layout without it fails bind.
   */
  @NonNull
  public final Guideline glWifiCheckProgress;

  @NonNull
  public final AppCompatImageView gnetIvWifiCheckProgress;

  /**
   * bind checks only that a view of this type with this id exists below the root; how it draws
   * progress is not set here.
   */
  @NonNull
  public final CircleProgressBar gnetProgressBarChatMsg;

  @NonNull
  public final TextView gnetTvWifiCheckProgress;

  @NonNull
  public final TextView gnetTvWifiCheckProgressContent;

  /**
   * Typed as plain View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View gnetVWifiCheckStart;

  /**
   * Private; only bind calls it, so every field it sets is non-null.
   */
  private ViewWifiCheckProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glWifiCheckProgress,
      @NonNull AppCompatImageView gnetIvWifiCheckProgress,
      @NonNull CircleProgressBar gnetProgressBarChatMsg,
      @NonNull TextView gnetTvWifiCheckProgress, @NonNull TextView gnetTvWifiCheckProgressContent,
      @NonNull View gnetVWifiCheckStart) {
    this.rootView = rootView;
    this.glWifiCheckProgress = glWifiCheckProgress;
    this.gnetIvWifiCheckProgress = gnetIvWifiCheckProgress;
    this.gnetProgressBarChatMsg = gnetProgressBarChatMsg;
    this.gnetTvWifiCheckProgress = gnetTvWifiCheckProgress;
    this.gnetTvWifiCheckProgressContent = gnetTvWifiCheckProgressContent;
    this.gnetVWifiCheckStart = gnetVWifiCheckStart;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWifiCheckProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes produce no layout params and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWifiCheckProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root rather than parent; attaching is done
    // below instead.
    View root = inflater.inflate(R_2.layout.view_wifi_check_progress, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWifiCheckProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run guideline, icon, progress bar, title text, content text, start view; id is set
    // before each, so a break leaves the failing one. Example: if only gnet_v_wifi_check_start is
    // missing, five lookups succeed and the message names that last id.
    missingId: {
      id = R_2.id.glWifiCheckProgress;
      Guideline glWifiCheckProgress = ViewBindings.findChildViewById(rootView, id);
      if (glWifiCheckProgress == null) {
        break missingId;
      }

      id = R_2.id.gnet_iv_wifi_check_progress;
      AppCompatImageView gnetIvWifiCheckProgress = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvWifiCheckProgress == null) {
        break missingId;
      }

      id = R_2.id.gnet_progress_bar_chat_msg;
      // The generic result is cast to CircleProgressBar on assignment, so a view of another type
      // with this id throws ClassCastException here instead of breaking out.
      CircleProgressBar gnetProgressBarChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (gnetProgressBarChatMsg == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckProgress;
      TextView gnetTvWifiCheckProgress = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckProgress == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckProgressContent;
      TextView gnetTvWifiCheckProgressContent = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckProgressContent == null) {
        break missingId;
      }

      id = R_2.id.gnet_v_wifi_check_start;
      View gnetVWifiCheckStart = ViewBindings.findChildViewById(rootView, id);
      if (gnetVWifiCheckStart == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewWifiCheckProgressBinding((ConstraintLayout) rootView, glWifiCheckProgress,
          gnetIvWifiCheckProgress, gnetProgressBarChatMsg, gnetTvWifiCheckProgress,
          gnetTvWifiCheckProgressContent, gnetVWifiCheckStart);
    }
    // getResourceName throws Resources.NotFoundException if the root's resources do not know the
    // id, which would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
