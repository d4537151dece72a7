/*
 * Wraps one inflated floating-window layout and exposes its nine required child views as final
 * fields, so callers reach them without repeated findViewById calls. Instances come only from
 * bind, which both inflate overloads call after inflating the layout; the private constructor just
 * stores what bind found. bind looks the children up one by one, and the first one that is absent
 * stops the search and becomes an exception naming its resource, so a returned binding never holds
 * a null view.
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

public final class GnetLayoutFloatStopShareRightBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gentShareAudioIcon;

  @NonNull
  public final TextView gentShareAudioText;

  @NonNull
  public final ImageView gentStopShareIcon;

  @NonNull
  public final TextView gentStopShareText;

  @NonNull
  public final ConstraintLayout gnetFloatWindowCtn;

  @NonNull
  public final View gnetFloatWindowSideBg;

  @NonNull
  public final ConstraintLayout gnetFloatWindowSideCtn;

  @NonNull
  public final View gnetFloatWindowSideImg;

  @NonNull
  public final View gnetFloatWindowSplit;

  private GnetLayoutFloatStopShareRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gentShareAudioIcon, @NonNull TextView gentShareAudioText,
      @NonNull ImageView gentStopShareIcon, @NonNull TextView gentStopShareText,
      @NonNull ConstraintLayout gnetFloatWindowCtn, @NonNull View gnetFloatWindowSideBg,
      @NonNull ConstraintLayout gnetFloatWindowSideCtn, @NonNull View gnetFloatWindowSideImg,
      @NonNull View gnetFloatWindowSplit) {
    this.rootView = rootView;
    this.gentShareAudioIcon = gentShareAudioIcon;
    this.gentShareAudioText = gentShareAudioText;
    this.gentStopShareIcon = gentStopShareIcon;
    this.gentStopShareText = gentStopShareText;
    this.gnetFloatWindowCtn = gnetFloatWindowCtn;
    this.gnetFloatWindowSideBg = gnetFloatWindowSideBg;
    this.gnetFloatWindowSideCtn = gnetFloatWindowSideCtn;
    this.gnetFloatWindowSideImg = gnetFloatWindowSideImg;
    this.gnetFloatWindowSplit = gnetFloatWindowSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutFloatStopShareRightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached; the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutFloatStopShareRightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent's type but keeps the view detached, so attaching happens only in the explicit addView
    // below.
    View root = inflater.inflate(R_2.layout.gnet_layout_float_stop_share_right, parent, false);
    // Calling with attachToParent true requires a non-null parent, since parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutFloatStopShareRightBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup; when a check fails it is the one that failed, which the
    // code after the block reports.
    int id;
    // Each null check breaks out of this labelled block and skips the return, so the code after
    // the block runs only when a view is missing.
    missingId: {
      id = R_2.id.gent_share_audio_icon;
      ImageView gentShareAudioIcon = ViewBindings.findChildViewById(rootView, id);
      if (gentShareAudioIcon == null) {
        break missingId;
      }

      id = R_2.id.gent_share_audio_text;
      TextView gentShareAudioText = ViewBindings.findChildViewById(rootView, id);
      if (gentShareAudioText == null) {
        break missingId;
      }

      id = R_2.id.gent_stop_share_icon;
      ImageView gentStopShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (gentStopShareIcon == null) {
        break missingId;
      }

      id = R_2.id.gent_stop_share_text;
      TextView gentStopShareText = ViewBindings.findChildViewById(rootView, id);
      if (gentStopShareText == null) {
        break missingId;
      }

      id = R_2.id.gnet_float_window_ctn;
      ConstraintLayout gnetFloatWindowCtn = ViewBindings.findChildViewById(rootView, id);
      if (gnetFloatWindowCtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_float_window_side_bg;
      View gnetFloatWindowSideBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetFloatWindowSideBg == null) {
        break missingId;
      }

      id = R_2.id.gnet_float_window_side_ctn;
      ConstraintLayout gnetFloatWindowSideCtn = ViewBindings.findChildViewById(rootView, id);
      if (gnetFloatWindowSideCtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_float_window_side_img;
      View gnetFloatWindowSideImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetFloatWindowSideImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_float_window_split;
      View gnetFloatWindowSplit = ViewBindings.findChildViewById(rootView, id);
      if (gnetFloatWindowSplit == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new GnetLayoutFloatStopShareRightBinding((ConstraintLayout) rootView, gentShareAudioIcon,
          gentShareAudioText, gentStopShareIcon, gentStopShareText, gnetFloatWindowCtn,
          gnetFloatWindowSideBg, gnetFloatWindowSideCtn, gnetFloatWindowSideImg,
          gnetFloatWindowSplit);
    }
    // getResourceName turns the numeric ID into package:type/entry form; for example, if only the
    // split view is absent, id is R_2.id.gnet_float_window_split and the message ends with
    // ":id/gnet_float_window_split".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
