/*
 * Binds the views of the gnet_layout_sign_dialog layout: a CountDownTimerView, an action text, a
 * close icon and a main title. inflate creates the layout and hands its root to bind. bind finds
 * the four children by id and fails with the name of the first one that is missing. It uses the
 * same action, close and title ids as the result dialog binding.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;
import com.sellelor.interaction.ui.view.CountDownTimerView;

public final class GnetLayoutSignDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast in bind throws ClassCastException if the view with this id is not a
   * CountDownTimerView.
   */
  @NonNull
  public final CountDownTimerView countDownTimer;

  @NonNull
  public final AppCompatTextView gnetResultActionTxt;

  @NonNull
  public final AppCompatImageView gnetResultClose;

  @NonNull
  public final TextView gnetResultTitleMain;

  private GnetLayoutSignDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownTimerView countDownTimer, @NonNull AppCompatTextView gnetResultActionTxt,
      @NonNull AppCompatImageView gnetResultClose, @NonNull TextView gnetResultTitleMain) {
    this.rootView = rootView;
    this.countDownTimer = countDownTimer;
    this.gnetResultActionTxt = gnetResultActionTxt;
    this.gnetResultClose = gnetResultClose;
    this.gnetResultTitleMain = gnetResultTitleMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSignDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutSignDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so bind always gets the layout's own root and not the parent.
    // If attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R_2.layout.gnet_layout_sign_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSignDialogBinding bind(@NonNull View rootView) {
    // Keeps the last looked-up id so that the exception after a break names exactly the view that
    // was not found.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are absent; countDownTimer
      // is checked first.
      id = R_2.id.countDownTimer;
      CountDownTimerView countDownTimer = (CountDownTimerView) ViewBindings.findChildViewById(rootView, id);
      if (countDownTimer == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_action_txt;
      AppCompatTextView gnetResultActionTxt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultActionTxt == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_close;
      AppCompatImageView gnetResultClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultClose == null) {
        break missingId;
      }

      id = R_2.id.gnet_result_title_main;
      TextView gnetResultTitleMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gnetResultTitleMain == null) {
        break missingId;
      }

      // Reached only when all four children exist; the root itself must also be a
      // ConstraintLayout.
      return new GnetLayoutSignDialogBinding((ConstraintLayout) rootView, countDownTimer,
          gnetResultActionTxt, gnetResultClose, gnetResultTitleMain);
    }
    // Reports the missing view by its resource name rather than its numeric id, as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
