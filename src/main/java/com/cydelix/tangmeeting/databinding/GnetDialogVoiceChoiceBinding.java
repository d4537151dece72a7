/*
 * Binds the voice choice dialog layout to typed fields. The fields are a title, a bottom layout,
 * and PSTN and VoIP buttons each with its own LinearLayout. bind finds these six children by id in
 * declaration order, stops at the first missing one, and reports its resource name in a
 * NullPointerException. The RelativeLayout root is also exposed as gnetVoiceSelectLayout. Every
 * field of a built instance is non-null, since only bind calls the private constructor.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogVoiceChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gnetVoiceBottomLayout;

  @NonNull
  public final TextView gnetVoiceBtnPstn;

  @NonNull
  public final LinearLayout gnetVoiceBtnPstnLayout;

  @NonNull
  public final TextView gnetVoiceBtnVoip;

  @NonNull
  public final LinearLayout gnetVoiceBtnVoipLayout;

  @NonNull
  public final TextView gnetVoiceChoiceTitle;

  /**
   * bind takes this from rootView and does not look it up by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout gnetVoiceSelectLayout;

  private GnetDialogVoiceChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gnetVoiceBottomLayout, @NonNull TextView gnetVoiceBtnPstn,
      @NonNull LinearLayout gnetVoiceBtnPstnLayout, @NonNull TextView gnetVoiceBtnVoip,
      @NonNull LinearLayout gnetVoiceBtnVoipLayout, @NonNull TextView gnetVoiceChoiceTitle,
      @NonNull RelativeLayout gnetVoiceSelectLayout) {
    this.rootView = rootView;
    this.gnetVoiceBottomLayout = gnetVoiceBottomLayout;
    this.gnetVoiceBtnPstn = gnetVoiceBtnPstn;
    this.gnetVoiceBtnPstnLayout = gnetVoiceBtnPstnLayout;
    this.gnetVoiceBtnVoip = gnetVoiceBtnVoip;
    this.gnetVoiceBtnVoipLayout = gnetVoiceBtnVoipLayout;
    this.gnetVoiceChoiceTitle = gnetVoiceChoiceTitle;
    this.gnetVoiceSelectLayout = gnetVoiceSelectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so adding getRoot to a container is the
    // caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater produce suitable layout params while false keeps the view
    // detached. addView then attaches it and throws if attachToParent is true but the parent is
    // null.
    View root = inflater.inflate(R_2.layout.gnet_dialog_voice_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogVoiceChoiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so a break leaves id naming exactly the child
      // that was not found.
      id = R_2.id.gnetVoiceBottomLayout;
      LinearLayout gnetVoiceBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceBottomLayout == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceBtnPstn;
      TextView gnetVoiceBtnPstn = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceBtnPstn == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceBtnPstnLayout;
      LinearLayout gnetVoiceBtnPstnLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceBtnPstnLayout == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceBtnVoip;
      TextView gnetVoiceBtnVoip = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceBtnVoip == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceBtnVoipLayout;
      LinearLayout gnetVoiceBtnVoipLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceBtnVoipLayout == null) {
        break missingId;
      }

      id = R_2.id.gnetVoiceChoiceTitle;
      TextView gnetVoiceChoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetVoiceChoiceTitle == null) {
        break missingId;
      }

      // The root cast comes after all six lookups. A RelativeLayout root is only checked once
      // every child exists, and a wrong type then throws ClassCastException.
      RelativeLayout gnetVoiceSelectLayout = (RelativeLayout) rootView;

      return new GnetDialogVoiceChoiceBinding((RelativeLayout) rootView, gnetVoiceBottomLayout,
          gnetVoiceBtnPstn, gnetVoiceBtnPstnLayout, gnetVoiceBtnVoip, gnetVoiceBtnVoipLayout,
          gnetVoiceChoiceTitle, gnetVoiceSelectLayout);
    }
    // Converts the failing id to its package:type/entry resource name so the exception identifies
    // the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
