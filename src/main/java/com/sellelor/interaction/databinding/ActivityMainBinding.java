/*
 * Wraps the activity_main layout in a typed object that holds its root and its one button. Both
 * inflate overloads build the view tree and pass it to bind, which finds the button and either
 * returns the binding or throws an exception that names the missing id.
 */
package com.sellelor.interaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button textBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every view it passes
   * in is non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button textBtn) {
    this.rootView = rootView;
    this.textBtn = textBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the parent supply layout params without
    // adding the view. Adding happens on the next lines, and attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R_2.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out and reports its id.
    int id;
    missingId: {
      id = R_2.id.text_btn;
      Button textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises a
      // ClassCastException here instead of the missing-view error.
      return new ActivityMainBinding((ConstraintLayout) rootView, textBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
