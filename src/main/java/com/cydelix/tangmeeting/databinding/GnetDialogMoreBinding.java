/*
 * Binds a ConstraintLayout panel of TextViews, ImageViews, divider Views, a LinearLayout, inner
 * ConstraintLayouts, a Chronometer and six Groups that show or hide views in sets. inflate
 * produces the tree and passes it to bind. bind resolves 26 children by ID in a fixed order and
 * reuses the root as gnetToolbarMoreLayout. The first missing child stops bind with a
 * NullPointerException naming its ID, so a returned binding has every field set, and the fields
 * never change afterwards.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group draws nothing and passes its visibility to each view it references. A caller can hide
   * or show a whole set with one setVisibility call; the same applies to the other five Group
   * fields.
   */
  @NonNull
  public final Group breakGroup;

  @NonNull
  public final TextView breakVioceBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView closeSpeakerIv;

  @NonNull
  public final TextView copyMeetingInfoBtn;

  /**
   * Same object as rootView: bind casts the root into this field rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout gnetToolbarMoreLayout;

  /**
   * Typed as ConstraintLayout, so the view with this ID must be one. Any other class fails in bind
   * with ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout idMenuRv;

  /**
   * The line views are kept as plain View, so bind accepts any view class for them and only
   * requires the ID to be present.
   */
  @NonNull
  public final View lineCopy;

  @NonNull
  public final View lineSpeaker;

  @NonNull
  public final View lineStartRecaord;

  @NonNull
  public final View lineStopRecaord;

  @NonNull
  public final View lineSwitch;

  @NonNull
  public final View lineSwitchModel;

  @NonNull
  public final TextView openSpeakerBtn;

  @NonNull
  public final LinearLayout openSpeakerLayout;

  @NonNull
  public final ImageView recordDot;

  @NonNull
  public final Group speakerGroup;

  @NonNull
  public final TextView startRecordBtn;

  @NonNull
  public final Group startRecordGroup;

  @NonNull
  public final Group stopRecordGroup;

  @NonNull
  public final ConstraintLayout stopRecordLayout;

  /**
   * A Chronometer counts from its base only after start is called. bind merely looks it up, so
   * setting the base and starting or stopping it is left to the code that uses this binding.
   */
  @NonNull
  public final Chronometer stopRecordTime;

  @NonNull
  public final TextView stopRecordTip;

  @NonNull
  public final Group switchGroup;

  @NonNull
  public final TextView switchModelBtn;

  @NonNull
  public final Group switchModelGroup;

  @NonNull
  public final TextView switchVoiceBtn;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; none of these
   * arguments can be null.
   */
  private GnetDialogMoreBinding(@NonNull ConstraintLayout rootView, @NonNull Group breakGroup,
      @NonNull TextView breakVioceBtn, @NonNull TextView cancelBtn,
      @NonNull ImageView closeSpeakerIv, @NonNull TextView copyMeetingInfoBtn,
      @NonNull ConstraintLayout gnetToolbarMoreLayout, @NonNull ConstraintLayout idMenuRv,
      @NonNull View lineCopy, @NonNull View lineSpeaker, @NonNull View lineStartRecaord,
      @NonNull View lineStopRecaord, @NonNull View lineSwitch, @NonNull View lineSwitchModel,
      @NonNull TextView openSpeakerBtn, @NonNull LinearLayout openSpeakerLayout,
      @NonNull ImageView recordDot, @NonNull Group speakerGroup, @NonNull TextView startRecordBtn,
      @NonNull Group startRecordGroup, @NonNull Group stopRecordGroup,
      @NonNull ConstraintLayout stopRecordLayout, @NonNull Chronometer stopRecordTime,
      @NonNull TextView stopRecordTip, @NonNull Group switchGroup, @NonNull TextView switchModelBtn,
      @NonNull Group switchModelGroup, @NonNull TextView switchVoiceBtn) {
    this.rootView = rootView;
    this.breakGroup = breakGroup;
    this.breakVioceBtn = breakVioceBtn;
    this.cancelBtn = cancelBtn;
    this.closeSpeakerIv = closeSpeakerIv;
    this.copyMeetingInfoBtn = copyMeetingInfoBtn;
    this.gnetToolbarMoreLayout = gnetToolbarMoreLayout;
    this.idMenuRv = idMenuRv;
    this.lineCopy = lineCopy;
    this.lineSpeaker = lineSpeaker;
    this.lineStartRecaord = lineStartRecaord;
    this.lineStopRecaord = lineStopRecaord;
    this.lineSwitch = lineSwitch;
    this.lineSwitchModel = lineSwitchModel;
    this.openSpeakerBtn = openSpeakerBtn;
    this.openSpeakerLayout = openSpeakerLayout;
    this.recordDot = recordDot;
    this.speakerGroup = speakerGroup;
    this.startRecordBtn = startRecordBtn;
    this.startRecordGroup = startRecordGroup;
    this.stopRecordGroup = stopRecordGroup;
    this.stopRecordLayout = stopRecordLayout;
    this.stopRecordTime = stopRecordTime;
    this.stopRecordTip = stopRecordTip;
    this.switchGroup = switchGroup;
    this.switchModelBtn = switchModelBtn;
    this.switchModelGroup = switchModelGroup;
    this.switchVoiceBtn = switchVoiceBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent ViewGroup the inflater generates no layout params for the root, so its
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot stays false, so inflate returns the
    // layout root itself, and attaching by hand below needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R_2.layout.gnet_dialog_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // Lookups run in the order written. With a tree that lacks both cancel_btn and record_dot, id
    // is left at cancel_btn and only that ID is reported.
    missingId: {
      id = R_2.id.break_group;
      Group breakGroup = ViewBindings.findChildViewById(rootView, id);
      if (breakGroup == null) {
        break missingId;
      }

      id = R_2.id.break_vioce_btn;
      TextView breakVioceBtn = ViewBindings.findChildViewById(rootView, id);
      if (breakVioceBtn == null) {
        break missingId;
      }

      id = R_2.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R_2.id.close_speaker_iv;
      ImageView closeSpeakerIv = ViewBindings.findChildViewById(rootView, id);
      if (closeSpeakerIv == null) {
        break missingId;
      }

      id = R_2.id.copy_meeting_info_btn;
      TextView copyMeetingInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyMeetingInfoBtn == null) {
        break missingId;
      }

      // The root itself is this field, so there is no lookup. The cast sits between lookups: a
      // root that is not a ConstraintLayout but has the first five children fails here with
      // ClassCastException. A root missing any of those five fails earlier with the missing-view
      // exception.
      ConstraintLayout gnetToolbarMoreLayout = (ConstraintLayout) rootView;

      id = R_2.id.id_menu_rv;
      // findChildViewById is generic, so its unchecked result is cast at this assignment; the same
      // holds for every typed lookup below.
      ConstraintLayout idMenuRv = ViewBindings.findChildViewById(rootView, id);
      if (idMenuRv == null) {
        break missingId;
      }

      id = R_2.id.line_copy;
      View lineCopy = ViewBindings.findChildViewById(rootView, id);
      if (lineCopy == null) {
        break missingId;
      }

      id = R_2.id.line_speaker;
      View lineSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (lineSpeaker == null) {
        break missingId;
      }

      id = R_2.id.line_start_recaord;
      View lineStartRecaord = ViewBindings.findChildViewById(rootView, id);
      if (lineStartRecaord == null) {
        break missingId;
      }

      id = R_2.id.line_stop_recaord;
      View lineStopRecaord = ViewBindings.findChildViewById(rootView, id);
      if (lineStopRecaord == null) {
        break missingId;
      }

      id = R_2.id.line_switch;
      View lineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lineSwitch == null) {
        break missingId;
      }

      id = R_2.id.line_switch_model;
      View lineSwitchModel = ViewBindings.findChildViewById(rootView, id);
      if (lineSwitchModel == null) {
        break missingId;
      }

      id = R_2.id.open_speaker_btn;
      TextView openSpeakerBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSpeakerBtn == null) {
        break missingId;
      }

      id = R_2.id.open_speaker_layout;
      LinearLayout openSpeakerLayout = ViewBindings.findChildViewById(rootView, id);
      if (openSpeakerLayout == null) {
        break missingId;
      }

      id = R_2.id.record_dot;
      ImageView recordDot = ViewBindings.findChildViewById(rootView, id);
      if (recordDot == null) {
        break missingId;
      }

      id = R_2.id.speaker_group;
      Group speakerGroup = ViewBindings.findChildViewById(rootView, id);
      if (speakerGroup == null) {
        break missingId;
      }

      id = R_2.id.start_record_btn;
      TextView startRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (startRecordBtn == null) {
        break missingId;
      }

      id = R_2.id.start_record_group;
      Group startRecordGroup = ViewBindings.findChildViewById(rootView, id);
      if (startRecordGroup == null) {
        break missingId;
      }

      id = R_2.id.stop_record_group;
      Group stopRecordGroup = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordGroup == null) {
        break missingId;
      }

      id = R_2.id.stop_record_layout;
      ConstraintLayout stopRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordLayout == null) {
        break missingId;
      }

      id = R_2.id.stop_record_time;
      // Needs a Chronometer or a subclass at this ID; a plain TextView here throws
      // ClassCastException.
      Chronometer stopRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordTime == null) {
        break missingId;
      }

      id = R_2.id.stop_record_tip;
      TextView stopRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (stopRecordTip == null) {
        break missingId;
      }

      id = R_2.id.switch_group;
      Group switchGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchGroup == null) {
        break missingId;
      }

      id = R_2.id.switch_model_btn;
      TextView switchModelBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchModelBtn == null) {
        break missingId;
      }

      id = R_2.id.switch_model_group;
      Group switchModelGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchModelGroup == null) {
        break missingId;
      }

      id = R_2.id.switch_voice_btn;
      TextView switchVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceBtn == null) {
        break missingId;
      }

      // rootView is cast again here, so the first and seventh constructor arguments are the same
      // object.
      return new GnetDialogMoreBinding((ConstraintLayout) rootView, breakGroup, breakVioceBtn,
          cancelBtn, closeSpeakerIv, copyMeetingInfoBtn, gnetToolbarMoreLayout, idMenuRv, lineCopy,
          lineSpeaker, lineStartRecaord, lineStopRecaord, lineSwitch, lineSwitchModel,
          openSpeakerBtn, openSpeakerLayout, recordDot, speakerGroup, startRecordBtn,
          startRecordGroup, stopRecordGroup, stopRecordLayout, stopRecordTime, stopRecordTip,
          switchGroup, switchModelBtn, switchModelGroup, switchVoiceBtn);
    }
    // Resolves the last ID stored before the break into its package:type/name resource name. This
    // runs only when some lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
