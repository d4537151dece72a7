/*
 * Binds the hand-up button layout: the root ConstraintLayout plus two text views, an image view
 * and a Guideline, all required. Both inflate overloads funnel into bind, which checks the four
 * children in field order and throws a NullPointerException naming the first absent ID; the
 * private constructor only stores the views that passed.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutHandupButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gnetHandupListText;

  @NonNull
  public final TextView gnetHandupRedDot;

  @NonNull
  public final AppCompatImageView gnetMeetingTitleBarHandup;

  /**
   * Looked up and null-checked like the visible children, so a layout without this guideline also
   * fails to bind.
   */
  @NonNull
  public final Guideline guidelineCenter;

  private GnetLayoutHandupButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gnetHandupListText, @NonNull TextView gnetHandupRedDot,
      @NonNull AppCompatImageView gnetMeetingTitleBarHandup, @NonNull Guideline guidelineCenter) {
    this.rootView = rootView;
    this.gnetHandupListText = gnetHandupListText;
    this.gnetHandupRedDot = gnetHandupRedDot;
    this.gnetMeetingTitleBarHandup = gnetMeetingTitleBarHandup;
    this.guidelineCenter = guidelineCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutHandupButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutHandupButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_layout_handup_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutHandupButtonBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out with id still holding that lookup's ID, skipping the return.
    missingId: {
      id = R_2.id.gnet_handup_list_text;
      TextView gnetHandupListText = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupListText == null) {
        break missingId;
      }

      id = R_2.id.gnet_handup_red_dot;
      TextView gnetHandupRedDot = ViewBindings.findChildViewById(rootView, id);
      if (gnetHandupRedDot == null) {
        break missingId;
      }

      id = R_2.id.gnet_meeting_title_bar_handup;
      AppCompatImageView gnetMeetingTitleBarHandup = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarHandup == null) {
        break missingId;
      }

      id = R_2.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type ends in ClassCastException
      // rather than the missing-view error.
      return new GnetLayoutHandupButtonBinding((ConstraintLayout) rootView, gnetHandupListText,
          gnetHandupRedDot, gnetMeetingTitleBarHandup, guidelineCenter);
    }
    // For example, a layout lacking the red dot yields a message ending in
    // ":id/gnet_handup_red_dot", since that is the second lookup and id stopped there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
