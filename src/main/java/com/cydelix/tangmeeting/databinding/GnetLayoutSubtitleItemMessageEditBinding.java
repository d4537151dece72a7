/*
 * Binds the editable message item layout, which holds one text view under a ConstraintLayout root.
 * Either inflate overload ends in bind, which looks up tv_text and keeps it with the root in an
 * immutable holder. If tv_text is absent, bind throws a NullPointerException whose message carries
 * the view's resource name.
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

public final class GnetLayoutSubtitleItemMessageEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvText;

  private GnetLayoutSubtitleItemMessageEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSubtitleItemMessageEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutSubtitleItemMessageEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_layout_subtitle_item_message_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSubtitleItemMessageEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.tv_text;
      // findChildViewById returns null when no view under the root has this ID. That null triggers
      // the break into the error path below.
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new GnetLayoutSubtitleItemMessageEditBinding((ConstraintLayout) rootView, tvText);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // identifier instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
