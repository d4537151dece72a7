/*
 * Binds a layout whose views are inflated directly into a caller-supplied parent, which then
 * serves as the binding's root. bind finds the icon and text children under that root by id, in
 * that order, and throws on the first one missing. The root is kept as a plain View, with no cast,
 * so any view group containing both children can be bound.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class CustomCheckboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final TextView checkText;

  private CustomCheckboxBinding(@NonNull View rootView, @NonNull AppCompatImageView checkIcon,
      @NonNull TextView checkText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.checkText = checkText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because the inflated children have no root of their own to live
    // in; they are added straight into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's views to parent. Binding parent
    // afterward makes it the root that getRoot returns.
    inflater.inflate(AppResources.layout.custom_checkbox, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks check_icon before check_text; if both are absent, the error names check_icon.
    missingId: {
      id = AppResources.id.check_icon;
      AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = AppResources.id.check_text;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      // rootView is passed through unchanged, so the binding's root is exactly the view given to
      // bind.
      return new CustomCheckboxBinding(rootView, checkIcon, checkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
