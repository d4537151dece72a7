/*
 * Holds only the ConstraintLayout root of the fraud tip layout and has no typed child fields, so
 * callers find any child views themselves. inflate ends in bind, which checks the root for null
 * and casts it to ConstraintLayout.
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

/** View binding of gnet_layout_meeting_fraud_tip.xml (the anti-fraud tip bar of the meeting top area; MeetingBarViewDelegate looks up its views). */
public final class GnetLayoutMeetingFraudTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GnetLayoutMeetingFraudTipBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutMeetingFraudTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching and then calling addView leaves the returned view as the layout
    // root that bind casts; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gnet_layout_meeting_fraud_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutMeetingFraudTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new GnetLayoutMeetingFraudTipBinding((ConstraintLayout) rootView);
  }
}
