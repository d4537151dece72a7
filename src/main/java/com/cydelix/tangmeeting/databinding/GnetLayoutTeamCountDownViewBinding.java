/*
 * Binds the team count-down layout, a ConstraintLayout holding one image view and one text view,
 * to typed fields. Callers either use one of the two inflate methods, which both end in bind, or
 * pass an already inflated view straight to bind. bind looks up both children and fails fast,
 * naming the first one that is missing.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutTeamCountDownViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView meetingTimerIv;

  @NonNull
  public final TextView meetingTimerTv;

  private GnetLayoutTeamCountDownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView meetingTimerIv, @NonNull TextView meetingTimerTv) {
    this.rootView = rootView;
    this.meetingTimerIv = meetingTimerIv;
    this.meetingTimerTv = meetingTimerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutTeamCountDownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutTeamCountDownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so with attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R_2.layout.gnet_layout_team_count_down_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutTeamCountDownViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R_2.id.meeting_timer_iv;
      ImageView meetingTimerIv = ViewBindings.findChildViewById(rootView, id);
      if (meetingTimerIv == null) {
        break missingId;
      }

      id = R_2.id.meetingTimerTv;
      TextView meetingTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (meetingTimerTv == null) {
        break missingId;
      }

      return new GnetLayoutTeamCountDownViewBinding((ConstraintLayout) rootView, meetingTimerIv,
          meetingTimerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
