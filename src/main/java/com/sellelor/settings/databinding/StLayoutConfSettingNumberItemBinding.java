/*
 * Binds the number item layout, whose ConstraintLayout root holds two EditText fields with an
 * ImageView named as each one's clear button, a country TextView, a name label and four plain View
 * separators. inflate builds the tree and defers to bind. bind finds the ten children by id in a
 * fixed order and either returns a binding holding all of them or throws, naming the first one
 * absent.
 */
package com.sellelor.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.settings.R_2;

public final class StLayoutConfSettingNumberItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The EditText fields are exposed directly, so callers read and change text and attach listeners
   * through these references; the binding itself tracks no input.
   */
  @NonNull
  public final EditText area;

  @NonNull
  public final ImageView areaClearBtn;

  @NonNull
  public final TextView country;

  /**
   * The three dividers and line are typed only as View, so bind accepts any view class under those
   * ids.
   */
  @NonNull
  public final View gnetConfSettingDivider;

  @NonNull
  public final View gnetConfSettingDivider2;

  @NonNull
  public final View gnetConfSettingDivider3;

  @NonNull
  public final TextView gnetConfSettingName;

  @NonNull
  public final View line;

  @NonNull
  public final EditText number;

  @NonNull
  public final ImageView numberClearBtn;

  private StLayoutConfSettingNumberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText area, @NonNull ImageView areaClearBtn, @NonNull TextView country,
      @NonNull View gnetConfSettingDivider, @NonNull View gnetConfSettingDivider2,
      @NonNull View gnetConfSettingDivider3, @NonNull TextView gnetConfSettingName,
      @NonNull View line, @NonNull EditText number, @NonNull ImageView numberClearBtn) {
    this.rootView = rootView;
    this.area = area;
    this.areaClearBtn = areaClearBtn;
    this.country = country;
    this.gnetConfSettingDivider = gnetConfSettingDivider;
    this.gnetConfSettingDivider2 = gnetConfSettingDivider2;
    this.gnetConfSettingDivider3 = gnetConfSettingDivider3;
    this.gnetConfSettingName = gnetConfSettingName;
    this.line = line;
    this.number = number;
    this.numberClearBtn = numberClearBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StLayoutConfSettingNumberItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StLayoutConfSettingNumberItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching is done by addView; with
    // attachToParent true the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R_2.layout.st_layout_conf_setting_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StLayoutConfSettingNumberItemBinding bind(@NonNull View rootView) {
    int id;
    // Storing each id before its lookup lets the code after the block report it; if area is
    // present but areaClearBtn is not, the second lookup breaks with id holding
    // R_2.id.areaClearBtn.
    missingId: {
      id = R_2.id.area;
      EditText area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R_2.id.areaClearBtn;
      ImageView areaClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (areaClearBtn == null) {
        break missingId;
      }

      id = R_2.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_divider;
      View gnetConfSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingDivider == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_divider2;
      View gnetConfSettingDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingDivider2 == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_divider3;
      View gnetConfSettingDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingDivider3 == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_name;
      TextView gnetConfSettingName = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingName == null) {
        break missingId;
      }

      id = R_2.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R_2.id.number;
      EditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R_2.id.numberClearBtn;
      ImageView numberClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (numberClearBtn == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException here.
      return new StLayoutConfSettingNumberItemBinding((ConstraintLayout) rootView, area,
          areaClearBtn, country, gnetConfSettingDivider, gnetConfSettingDivider2,
          gnetConfSettingDivider3, gnetConfSettingName, line, number, numberClearBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
