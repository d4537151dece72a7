/*
 * Binds the syn tag layout: a guideline, an ImageView, a nested ConstraintLayout and a TextView,
 * all required children of a ConstraintLayout root. inflate builds the tree, and bind checks the
 * four IDs in field order, throwing on the first one missing. Only when all four are found does
 * bind call the private constructor to store the views.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetLayoutSynTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline positions other children and draws nothing; through this field its position can be
   * changed at runtime, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView recordDot;

  /**
   * Looked up among the root's children, so it is a view nested inside the root, distinct from the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final TextView recordTipTxt;

  private GnetLayoutSynTagBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView recordDot, @NonNull ConstraintLayout recordLayout,
      @NonNull TextView recordTipTxt) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recordDot = recordDot;
    this.recordLayout = recordLayout;
    this.recordTipTxt = recordTipTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSynTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; it is attached after inflation rather
   * than by the inflater, so the returned root is the layout's own.
   */
  @NonNull
  public static GnetLayoutSynTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_syn_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSynTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; if guideline is missing, the method stops here and the other
      // three are never searched.
      id = AppResources.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = AppResources.id.record_dot;
      ImageView recordDot = ViewBindings.findChildViewById(rootView, id);
      if (recordDot == null) {
        break missingId;
      }

      id = AppResources.id.record_layout;
      ConstraintLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = AppResources.id.record_tip_txt;
      TextView recordTipTxt = ViewBindings.findChildViewById(rootView, id);
      if (recordTipTxt == null) {
        break missingId;
      }

      return new GnetLayoutSynTagBinding((ConstraintLayout) rootView, guideline, recordDot,
          recordLayout, recordTipTxt);
    }
    // id holds the failed lookup's resource, e.g. record_layout when guideline and record_dot were
    // found but record_layout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
