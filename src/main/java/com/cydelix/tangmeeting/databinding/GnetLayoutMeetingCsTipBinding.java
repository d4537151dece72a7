/*
 * Wraps only the ConstraintLayout root of the tip-bar layout and binds no child views, so bind
 * does no id lookups: it checks the root for null and casts it. inflate always ends in bind.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of gnet_layout_meeting_cs_tip.xml (the customer service tip bar of the meeting top area). */
public final class GnetLayoutMeetingCsTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetLayoutMeetingCsTipBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutMeetingCsTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added with addView only when asked, so the returned root
    // is the layout's own root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gnet_layout_meeting_cs_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutMeetingCsTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a ConstraintLayout throws ClassCastException at this cast.
    return new GnetLayoutMeetingCsTipBinding((ConstraintLayout) rootView);
  }
}
