/*
 * Binds the document filter item layout. bind finds an icon and a text by id under a
 * ConstraintLayout root, and that root is also exposed as filterLayout. A missing child makes bind
 * throw with that child's resource name.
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

public final class GnetDocItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView filterIcon;

  /**
   * bind assigns this from rootView and does not look it up, so it is the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final TextView filterText;

  private GnetDocItemFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView filterIcon, @NonNull ConstraintLayout filterLayout,
      @NonNull TextView filterText) {
    this.rootView = rootView;
    this.filterIcon = filterIcon;
    this.filterLayout = filterLayout;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDocItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDocItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the branch below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_doc_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDocItemFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R_2.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing filter_icon is reported before a wrong
      // root type, and a wrong root type is reported before a missing filter_text.
      ConstraintLayout filterLayout = (ConstraintLayout) rootView;

      id = R_2.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      return new GnetDocItemFilterBinding((ConstraintLayout) rootView, filterIcon, filterLayout,
          filterText);
    }
    // id holds the failed lookup, icon or text, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
