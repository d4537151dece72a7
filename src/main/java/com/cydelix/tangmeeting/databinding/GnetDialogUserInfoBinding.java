/*
 * Keeps a participant info card's ConstraintLayout root with an avatar, a name text, a loading
 * spinner, a default text and a recycler. inflate creates the layout and hands its root to bind,
 * which resolves the five children in that order. A binding is made only when all are present, and
 * the first missing one ends bind with an exception naming it.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.cydelix.components.UserAvatarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_dialog_user_info: a participant's info card. bind() throws when a bound view is missing.
 */
public final class GnetDialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's UserAvatarLayout, so the view with this id must be of that class or bind
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final UserAvatarLayout gnetUserInfoAvatar;

  @NonNull
  public final TextView gnetUserInfoName;

  @NonNull
  public final ProgressBar gnetUserInfoLoading;

  @NonNull
  public final TextView gnetUserInfoDefault;

  @NonNull
  public final RecyclerView gnetUserInfoRecycler;

  private GnetDialogUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull UserAvatarLayout gnetUserInfoAvatar, @NonNull TextView gnetUserInfoName, @NonNull ProgressBar gnetUserInfoLoading, @NonNull TextView gnetUserInfoDefault, @NonNull RecyclerView gnetUserInfoRecycler) {
    this.rootView = rootView;
    this.gnetUserInfoAvatar = gnetUserInfoAvatar;
    this.gnetUserInfoName = gnetUserInfoName;
    this.gnetUserInfoLoading = gnetUserInfoLoading;
    this.gnetUserInfoDefault = gnetUserInfoDefault;
    this.gnetUserInfoRecycler = gnetUserInfoRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating unattached, so it needs a non-null parent;
    // otherwise the parent only lends layout params to the root.
    View root = inflater.inflate(AppResources.layout.gnet_dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogUserInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup and a break keeps it, so with gnet_user_info_loading
    // missing the message names that id and the default text and recycler are never looked up.
    int id;
    missingId: {
      id = AppResources.id.gnet_user_info_avatar;
      UserAvatarLayout gnetUserInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserInfoAvatar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_info_name;
      TextView gnetUserInfoName = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserInfoName == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_info_loading;
      ProgressBar gnetUserInfoLoading = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserInfoLoading == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_info_default;
      TextView gnetUserInfoDefault = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserInfoDefault == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_info_recycler;
      RecyclerView gnetUserInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserInfoRecycler == null) {
        break missingId;
      }

      // The root cast runs last, after the five children are found; a root of any class other than
      // ConstraintLayout throws ClassCastException.
      return new GnetDialogUserInfoBinding((ConstraintLayout) rootView, gnetUserInfoAvatar, gnetUserInfoName, gnetUserInfoLoading, gnetUserInfoDefault, gnetUserInfoRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat builds the message from the failing id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
