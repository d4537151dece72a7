/*
 * Binds a dialog layout whose ConstraintLayout root holds two ImageViews, two TextViews, an inner
 * ConstraintLayout and a CardView. inflate builds the tree and calls bind. bind finds six children
 * by ID in order, reuses the root as gnetMeetingDialogContent, and throws naming the first child
 * it cannot find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogNoiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView gnetBgClose;

  /**
   * Typed as ConstraintLayout, so bind casts the view with this ID to that class and fails with
   * ClassCastException if it is anything else.
   */
  @NonNull
  public final ConstraintLayout gnetCvBg;

  /**
   * The root itself, not a child; this field and getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout gnetMeetingDialogContent;

  @NonNull
  public final CardView stop;

  @NonNull
  public final TextView title;

  private GnetDialogNoiseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView content, @NonNull ImageView gnetBgClose,
      @NonNull ConstraintLayout gnetCvBg, @NonNull ConstraintLayout gnetMeetingDialogContent,
      @NonNull CardView stop, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.gnetBgClose = gnetBgClose;
    this.gnetCvBg = gnetCvBg;
    this.gnetMeetingDialogContent = gnetMeetingDialogContent;
    this.stop = stop;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogNoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogNoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root itself is returned. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R_2.layout.gnet_dialog_noise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogNoiseBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    // If both content and title are missing, the block stops at content, the earlier check, and
    // reports only that ID.
    missingId: {
      id = R_2.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R_2.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R_2.id.gnetBgClose;
      ImageView gnetBgClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetBgClose == null) {
        break missingId;
      }

      id = R_2.id.gnetCvBg;
      ConstraintLayout gnetCvBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetCvBg == null) {
        break missingId;
      }

      // No lookup: the root is cast into this field after the first four children were found. A
      // root of another class fails here with ClassCastException.
      ConstraintLayout gnetMeetingDialogContent = (ConstraintLayout) rootView;

      id = R_2.id.stop;
      CardView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R_2.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GnetDialogNoiseBinding((ConstraintLayout) rootView, close, content, gnetBgClose,
          gnetCvBg, gnetMeetingDialogContent, stop, title);
    }
    // Maps the ID held at the break back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
