/*
 * Binds the subtitle language dialog: a title, a detail text, a language row with its
 * selected-language text and action icon, and a confirm button, all under a LinearLayout root.
 * inflate builds the tree from the layout and passes its root to bind. bind looks up each child by
 * id in field order and returns a binding holding them. If any child is absent, bind throws
 * instead, naming the first id it could not find. The root also serves as the dialog content view,
 * so two fields point to one object.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogAisubtitleSelectLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAisubtitleYourLang;

  @NonNull
  public final TextView gnetLeaveMeetingRecordingDetail;

  @NonNull
  public final TextView gnetLeaveMeetingRecordingTitle;

  /**
   * This is the same LinearLayout as rootView. bind fills it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout gnetMeetingAisubtitleDialogContent;

  @NonNull
  public final TextView tvAisubtitleYourLangSelect;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final AppCompatImageView tvSubtitleYourLangAction;

  private GnetDialogAisubtitleSelectLangBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAisubtitleYourLang,
      @NonNull TextView gnetLeaveMeetingRecordingDetail,
      @NonNull TextView gnetLeaveMeetingRecordingTitle,
      @NonNull LinearLayout gnetMeetingAisubtitleDialogContent,
      @NonNull TextView tvAisubtitleYourLangSelect, @NonNull TextView tvConfirm,
      @NonNull AppCompatImageView tvSubtitleYourLangAction) {
    this.rootView = rootView;
    this.clAisubtitleYourLang = clAisubtitleYourLang;
    this.gnetLeaveMeetingRecordingDetail = gnetLeaveMeetingRecordingDetail;
    this.gnetLeaveMeetingRecordingTitle = gnetLeaveMeetingRecordingTitle;
    this.gnetMeetingAisubtitleDialogContent = gnetMeetingAisubtitleDialogContent;
    this.tvAisubtitleYourLangSelect = tvAisubtitleYourLangSelect;
    this.tvConfirm = tvConfirm;
    this.tvSubtitleYourLangAction = tvSubtitleYourLangAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogAisubtitleSelectLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogAisubtitleSelectLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params, while attaching is left to addView
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_aisubtitle_select_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogAisubtitleSelectLangBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below, and the first null breaks to the throw. If several views are
    // absent, only the earliest is reported; for example, cl_aisubtitle_your_lang wins over
    // tvConfirm.
    missingId: {
      id = R_2.id.cl_aisubtitle_your_lang;
      ConstraintLayout clAisubtitleYourLang = ViewBindings.findChildViewById(rootView, id);
      if (clAisubtitleYourLang == null) {
        break missingId;
      }

      id = R_2.id.gnet_leave_meeting_recording_detail;
      TextView gnetLeaveMeetingRecordingDetail = ViewBindings.findChildViewById(rootView, id);
      if (gnetLeaveMeetingRecordingDetail == null) {
        break missingId;
      }

      id = R_2.id.gnet_leave_meeting_recording_title;
      TextView gnetLeaveMeetingRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetLeaveMeetingRecordingTitle == null) {
        break missingId;
      }

      // This step does no lookup and cannot break, so id keeps the previous value unused. A root
      // that is not a LinearLayout fails here with ClassCastException.
      LinearLayout gnetMeetingAisubtitleDialogContent = (LinearLayout) rootView;

      id = R_2.id.tv_aisubtitle_your_lang_select;
      TextView tvAisubtitleYourLangSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAisubtitleYourLangSelect == null) {
        break missingId;
      }

      id = R_2.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R_2.id.tv_subtitle_your_lang_action;
      // findChildViewById returns whatever type the assignment asks for. A view with this id that
      // is not an AppCompatImageView therefore fails with ClassCastException, not with the
      // missing-view exception.
      AppCompatImageView tvSubtitleYourLangAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleYourLangAction == null) {
        break missingId;
      }

      // This line is reached only after all six id lookups have returned non-null views.
      return new GnetDialogAisubtitleSelectLangBinding((LinearLayout) rootView,
          clAisubtitleYourLang, gnetLeaveMeetingRecordingDetail, gnetLeaveMeetingRecordingTitle,
          gnetMeetingAisubtitleDialogContent, tvAisubtitleYourLangSelect, tvConfirm,
          tvSubtitleYourLangAction);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
