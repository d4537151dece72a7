/*
 * Binds one row of an info dialog: a key TextView, a value TextView and a copy icon, all under a
 * ConstraintLayout root. inflate creates the row from the layout resource and passes the root to
 * bind. bind finds the three children by id in a fixed order and returns a binding holding them.
 * If one is missing, bind throws, naming the first id it did not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDialogAyakaInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the name, this is an AppCompatImageView. bind casts the found view to that type.
   */
  @NonNull
  public final AppCompatImageView tvCopy;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  private GnetDialogAyakaInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView tvCopy, @NonNull TextView tvKey, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvCopy = tvCopy;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogAyakaInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogAyakaInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and addView below attaches the view when asked. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_dialog_ayaka_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogAyakaInfoItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order tvCopy, tvKey, tvValue decides which id is reported. For example, with tvKey and
    // tvValue both absent, the message names tvKey.
    missingId: {
      id = R_2.id.tvCopy;
      // A view with this id that is not an AppCompatImageView fails with ClassCastException
      // instead of being reported as missing.
      AppCompatImageView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R_2.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R_2.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new GnetDialogAyakaInfoItemBinding((ConstraintLayout) rootView, tvCopy, tvKey,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
