/*
 * Holds typed references to the views of the gnet_user_unjoin_list_item layout, so callers can
 * reach them without their own lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind finds each of the twelve required child views by id and passes them, with the
 * root cast to ConstraintLayout, to the private constructor. If any view is absent, bind stops at
 * that view and throws with its resource name, so a binding object exists only when every field is
 * non-null. All fields are final and set once, so the object does not change after bind returns.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetUserUnjoinListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gnetCallClientIv;

  @NonNull
  public final ConstraintLayout gnetCallClientLayout;

  /**
   * Typed as plain View, unlike the phone overlay, so anything beyond View methods needs a cast by
   * the caller.
   */
  @NonNull
  public final View gnetCallClientOverlay;

  @NonNull
  public final TextView gnetCallClientTv;

  @NonNull
  public final ImageView gnetCallPhoneIv;

  @NonNull
  public final ConstraintLayout gnetCallPhoneLayout;

  @NonNull
  public final ImageFilterView gnetCallPhoneOverlay;

  @NonNull
  public final TextView gnetCallPhoneTv;

  @NonNull
  public final ConstraintLayout gnetNameLayout;

  @NonNull
  public final UserAvatarLayout gnetUserUnjoinItemAvatar;

  @NonNull
  public final TextView gnetUserUnjoinItemCallResult;

  @NonNull
  public final TextView gnetUserUnjoinItemName;

  /**
   * Private, so instances come only from bind, after every child was found non-null.
   */
  private GnetUserUnjoinListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gnetCallClientIv, @NonNull ConstraintLayout gnetCallClientLayout,
      @NonNull View gnetCallClientOverlay, @NonNull TextView gnetCallClientTv,
      @NonNull ImageView gnetCallPhoneIv, @NonNull ConstraintLayout gnetCallPhoneLayout,
      @NonNull ImageFilterView gnetCallPhoneOverlay, @NonNull TextView gnetCallPhoneTv,
      @NonNull ConstraintLayout gnetNameLayout, @NonNull UserAvatarLayout gnetUserUnjoinItemAvatar,
      @NonNull TextView gnetUserUnjoinItemCallResult, @NonNull TextView gnetUserUnjoinItemName) {
    this.rootView = rootView;
    this.gnetCallClientIv = gnetCallClientIv;
    this.gnetCallClientLayout = gnetCallClientLayout;
    this.gnetCallClientOverlay = gnetCallClientOverlay;
    this.gnetCallClientTv = gnetCallClientTv;
    this.gnetCallPhoneIv = gnetCallPhoneIv;
    this.gnetCallPhoneLayout = gnetCallPhoneLayout;
    this.gnetCallPhoneOverlay = gnetCallPhoneOverlay;
    this.gnetCallPhoneTv = gnetCallPhoneTv;
    this.gnetNameLayout = gnetNameLayout;
    this.gnetUserUnjoinItemAvatar = gnetUserUnjoinItemAvatar;
    this.gnetUserUnjoinItemCallResult = gnetUserUnjoinItemCallResult;
    this.gnetUserUnjoinItemName = gnetUserUnjoinItemName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetUserUnjoinListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params and the view is not
    // attached; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetUserUnjoinListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so the root's layout_ attributes become layout params, but with
    // attach false so inflate returns the item root rather than parent; attaching is done
    // separately below.
    View root = inflater.inflate(R_2.layout.gnet_user_unjoin_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetUserUnjoinListItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the message after the block.
    int id;
    // Each step sets id first, then breaks out on null, so the first missing view in this order
    // ends the search and is the one reported.
    missingId: {
      id = R_2.id.gnet_call_client_iv;
      // findChildViewById returns null when no view below rootView has this id, or when rootView
      // is not a ViewGroup; the generic result is cast to the declared type on assignment.
      ImageView gnetCallClientIv = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallClientIv == null) {
        break missingId;
      }

      // Example: if the client icon is found but this layout is missing, the break leaves id at
      // gnet_call_client_layout, and the thrown message names that resource.
      id = R_2.id.gnet_call_client_layout;
      ConstraintLayout gnetCallClientLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallClientLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_client_overlay;
      View gnetCallClientOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallClientOverlay == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_client_tv;
      TextView gnetCallClientTv = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallClientTv == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_phone_iv;
      ImageView gnetCallPhoneIv = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallPhoneIv == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_phone_layout;
      ConstraintLayout gnetCallPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallPhoneLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_phone_overlay;
      ImageFilterView gnetCallPhoneOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallPhoneOverlay == null) {
        break missingId;
      }

      id = R_2.id.gnet_call_phone_tv;
      TextView gnetCallPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallPhoneTv == null) {
        break missingId;
      }

      id = R_2.id.gnet_name_layout;
      ConstraintLayout gnetNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetNameLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_unjoin_item_avatar;
      UserAvatarLayout gnetUserUnjoinItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinItemAvatar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_unjoin_item_call_result;
      TextView gnetUserUnjoinItemCallResult = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinItemCallResult == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_unjoin_item_name;
      TextView gnetUserUnjoinItemName = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserUnjoinItemName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new GnetUserUnjoinListItemBinding((ConstraintLayout) rootView, gnetCallClientIv,
          gnetCallClientLayout, gnetCallClientOverlay, gnetCallClientTv, gnetCallPhoneIv,
          gnetCallPhoneLayout, gnetCallPhoneOverlay, gnetCallPhoneTv, gnetNameLayout,
          gnetUserUnjoinItemAvatar, gnetUserUnjoinItemCallResult, gnetUserUnjoinItemName);
    }
    // Turns the stored numeric id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a required view absent from the layout, not a null
    // argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
