/*
 * Binds a date separator row: a background view and a time TextView under a ConstraintLayout root.
 * inflate builds the tree from the layout resource and passes the root to bind. bind finds each
 * required child by id in a fixed order. It then either returns a binding holding them or throws,
 * naming the first id it could not find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetCommonDateLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View commonDateBg;

  @NonNull
  public final TextView commonMsgTimeTv;

  private GnetCommonDateLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull View commonDateBg, @NonNull TextView commonMsgTimeTv) {
    this.rootView = rootView;
    this.commonDateBg = commonDateBg;
    this.commonMsgTimeTv = commonMsgTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetCommonDateLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetCommonDateLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. A true attachToParent then
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R_2.layout.gnet_common_date_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetCommonDateLineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the throw below and skips the return. id still
    // holds the missing id. For example, if only common_msg_time_tv is absent, the message names
    // that id.
    missingId: {
      id = R_2.id.common_date_bg;
      View commonDateBg = ViewBindings.findChildViewById(rootView, id);
      if (commonDateBg == null) {
        break missingId;
      }

      id = R_2.id.common_msg_time_tv;
      TextView commonMsgTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (commonMsgTimeTv == null) {
        break missingId;
      }

      // This line runs only when both lookups succeed. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new GnetCommonDateLineBinding((ConstraintLayout) rootView, commonDateBg,
          commonMsgTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
