/*
 * Binds the ready-meeting layout, exposing its ConstraintLayout root and seven named children: two
 * ImageViews, three TextViews, a LinearLayout and a nested ConstraintLayout. Both inflate
 * overloads build the tree and defer to bind. bind finds each child by ID in field order and
 * throws with the resource name of the first missing ID before any binding exists. The fields are
 * final, so a binding reflects only the tree it was created from.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityReadyMeetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnVoiceCallConnectingHangUp;

  @NonNull
  public final TextView txtVoiceCallConnectingHangUp;

  @NonNull
  public final ImageView voiceCallConnectingAvatar;

  @NonNull
  public final LinearLayout voiceCallConnectingBottomBar;

  /**
   * A ConstraintLayout nested inside the root. bind's lookup searches only descendants, so this is
   * never the same view as rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout voiceCallConnectingLayout;

  @NonNull
  public final TextView voiceCallConnectingName;

  @NonNull
  public final TextView voiceCallConnectingStatus;

  /**
   * Private, so bind is the only way to obtain an instance, and every field it receives has passed
   * a null check.
   */
  private GnetActivityReadyMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnVoiceCallConnectingHangUp,
      @NonNull TextView txtVoiceCallConnectingHangUp, @NonNull ImageView voiceCallConnectingAvatar,
      @NonNull LinearLayout voiceCallConnectingBottomBar,
      @NonNull ConstraintLayout voiceCallConnectingLayout,
      @NonNull TextView voiceCallConnectingName, @NonNull TextView voiceCallConnectingStatus) {
    this.rootView = rootView;
    this.btnVoiceCallConnectingHangUp = btnVoiceCallConnectingHangUp;
    this.txtVoiceCallConnectingHangUp = txtVoiceCallConnectingHangUp;
    this.voiceCallConnectingAvatar = voiceCallConnectingAvatar;
    this.voiceCallConnectingBottomBar = voiceCallConnectingBottomBar;
    this.voiceCallConnectingLayout = voiceCallConnectingLayout;
    this.voiceCallConnectingName = voiceCallConnectingName;
    this.voiceCallConnectingStatus = voiceCallConnectingStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityReadyMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: with a null parent, the root's layout_ attributes
    // produce no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityReadyMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's root rather than parent,
    // which bind requires.
    View root = inflater.inflate(AppResources.layout.gnet_activity_ready_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityReadyMeetingBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // On success the return leaves the method from inside this block; only a break reaches the
    // error code after it.
    missingId: {
      // For example, with the first ImageView present but txtVoiceCallConnectingHangUp absent, the
      // second check breaks with id set to AppResources.id.txtVoiceCallConnectingHangUp, and the
      // five later lookups never run.
      id = AppResources.id.btnVoiceCallConnectingHangUp;
      ImageView btnVoiceCallConnectingHangUp = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceCallConnectingHangUp == null) {
        break missingId;
      }

      id = AppResources.id.txtVoiceCallConnectingHangUp;
      TextView txtVoiceCallConnectingHangUp = ViewBindings.findChildViewById(rootView, id);
      if (txtVoiceCallConnectingHangUp == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallConnectingAvatar;
      ImageView voiceCallConnectingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallConnectingAvatar == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallConnectingBottomBar;
      LinearLayout voiceCallConnectingBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallConnectingBottomBar == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallConnectingLayout;
      ConstraintLayout voiceCallConnectingLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallConnectingLayout == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallConnectingName;
      TextView voiceCallConnectingName = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallConnectingName == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallConnectingStatus;
      TextView voiceCallConnectingStatus = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallConnectingStatus == null) {
        break missingId;
      }

      // The root cast comes last, after all seven children have been found.
      return new GnetActivityReadyMeetingBinding((ConstraintLayout) rootView,
          btnVoiceCallConnectingHangUp, txtVoiceCallConnectingHangUp, voiceCallConnectingAvatar,
          voiceCallConnectingBottomBar, voiceCallConnectingLayout, voiceCallConnectingName,
          voiceCallConnectingStatus);
    }
    // id still holds the ID of the failed lookup, because each assignment comes before its null
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
