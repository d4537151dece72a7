/*
 * Binds the views of a call screen layout to typed fields: three image buttons with their text
 * labels, a warning container and its text, and several image and text views. inflate parses the
 * layout and hands the root to bind. bind resolves fifteen children by id in a fixed order and
 * constructs the binding only if all are present. A missing id ends the search at once and
 * surfaces as a NullPointerException naming that id. The root is a ConstraintLayout and is
 * returned by getRoot.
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

public final class GnetActivityVoiceCallBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnHangUp;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnSpeaker;

  /**
   * The view carrying the clTipWarning id must be a LinearLayout or a subclass, because bind
   * assigns the lookup result to this type.
   */
  @NonNull
  public final LinearLayout clTipWarning;

  @NonNull
  public final TextView tipWarning;

  @NonNull
  public final TextView txtHangUp;

  @NonNull
  public final TextView txtMute;

  @NonNull
  public final TextView txtSpeaker;

  @NonNull
  public final ImageView voiceCallAvatar;

  @NonNull
  public final LinearLayout voiceCallBottomBar;

  @NonNull
  public final TextView voiceCallCompany;

  @NonNull
  public final ImageView voiceCallMinimize;

  @NonNull
  public final TextView voiceCallName;

  @NonNull
  public final TextView voiceCallStatus;

  @NonNull
  public final TextView voiceCallTimer;

  /**
   * Only bind calls this, and only once every one of the fifteen lookups has produced a view, so
   * no field is ever null.
   */
  private GnetActivityVoiceCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnHangUp, @NonNull ImageView btnMute, @NonNull ImageView btnSpeaker,
      @NonNull LinearLayout clTipWarning, @NonNull TextView tipWarning,
      @NonNull TextView txtHangUp, @NonNull TextView txtMute, @NonNull TextView txtSpeaker,
      @NonNull ImageView voiceCallAvatar, @NonNull LinearLayout voiceCallBottomBar,
      @NonNull TextView voiceCallCompany, @NonNull ImageView voiceCallMinimize,
      @NonNull TextView voiceCallName, @NonNull TextView voiceCallStatus,
      @NonNull TextView voiceCallTimer) {
    this.rootView = rootView;
    this.btnHangUp = btnHangUp;
    this.btnMute = btnMute;
    this.btnSpeaker = btnSpeaker;
    this.clTipWarning = clTipWarning;
    this.tipWarning = tipWarning;
    this.txtHangUp = txtHangUp;
    this.txtMute = txtMute;
    this.txtSpeaker = txtSpeaker;
    this.voiceCallAvatar = voiceCallAvatar;
    this.voiceCallBottomBar = voiceCallBottomBar;
    this.voiceCallCompany = voiceCallCompany;
    this.voiceCallMinimize = voiceCallMinimize;
    this.voiceCallName = voiceCallName;
    this.voiceCallStatus = voiceCallStatus;
    this.voiceCallTimer = voiceCallTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to be resolved
    // against and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true. Adding the root by hand
    // afterwards means root is always the inflated layout, which bind needs; an attaching inflate
    // would return the parent instead.
    View root = inflater.inflate(AppResources.layout.gnet_activity_voice_call, parent, false);
    // Callers passing true must also pass a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityVoiceCallBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup so the error path after the block can report which
    // one failed.
    int id;
    missingId: {
      // The first lookup; a break from any check skips every lookup after it. If btnHangUp is
      // absent, the message names btnHangUp and the other fourteen ids are never searched.
      id = AppResources.id.btnHangUp;
      ImageView btnHangUp = ViewBindings.findChildViewById(rootView, id);
      if (btnHangUp == null) {
        break missingId;
      }

      id = AppResources.id.btnMute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = AppResources.id.btnSpeaker;
      ImageView btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }

      id = AppResources.id.clTipWarning;
      // The result is assigned to LinearLayout, so a view of another type under this id fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout clTipWarning = ViewBindings.findChildViewById(rootView, id);
      if (clTipWarning == null) {
        break missingId;
      }

      id = AppResources.id.tipWarning;
      TextView tipWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipWarning == null) {
        break missingId;
      }

      id = AppResources.id.txtHangUp;
      TextView txtHangUp = ViewBindings.findChildViewById(rootView, id);
      if (txtHangUp == null) {
        break missingId;
      }

      id = AppResources.id.txtMute;
      TextView txtMute = ViewBindings.findChildViewById(rootView, id);
      if (txtMute == null) {
        break missingId;
      }

      id = AppResources.id.txtSpeaker;
      TextView txtSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeaker == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallAvatar;
      ImageView voiceCallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallAvatar == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallBottomBar;
      LinearLayout voiceCallBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallBottomBar == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallCompany;
      TextView voiceCallCompany = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallCompany == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallMinimize;
      ImageView voiceCallMinimize = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallMinimize == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallName;
      TextView voiceCallName = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallName == null) {
        break missingId;
      }

      id = AppResources.id.voiceCallStatus;
      TextView voiceCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallStatus == null) {
        break missingId;
      }

      // Passing this last check means all fifteen views were found, and control falls through to
      // construction instead of the error path.
      id = AppResources.id.voiceCallTimer;
      TextView voiceCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallTimer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // the child checks have already passed.
      return new GnetActivityVoiceCallBinding((ConstraintLayout) rootView, btnHangUp, btnMute,
          btnSpeaker, clTipWarning, tipWarning, txtHangUp, txtMute, txtSpeaker, voiceCallAvatar,
          voiceCallBottomBar, voiceCallCompany, voiceCallMinimize, voiceCallName, voiceCallStatus,
          voiceCallTimer);
    }
    // Converts the failing id into its resource name so the exception message identifies the view
    // as declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
