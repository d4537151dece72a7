/*
 * Wraps an inflated document-setting popup layout, exposing its eight required children as final
 * fields. Both inflate overloads create the tree and call bind. bind resolves each child by id in
 * declaration order and stops at the first one it cannot find, throwing with that child's resource
 * name. So a returned binding has every field non-null and pointing into the same tree. The root
 * must be a ConstraintLayout.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GentLayoutDocmentSettingPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutDocSetting;

  @NonNull
  public final View settingLine;

  @NonNull
  public final TextView settingSure;

  @NonNull
  public final LinearLayout slideGroup;

  @NonNull
  public final SwitchCompat slideSwitch;

  @NonNull
  public final TextView slideText;

  @NonNull
  public final SwitchCompat viewSwitch;

  @NonNull
  public final TextView viewText;

  private GentLayoutDocmentSettingPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutDocSetting, @NonNull View settingLine,
      @NonNull TextView settingSure, @NonNull LinearLayout slideGroup, @NonNull SwitchCompat slideSwitch,
      @NonNull TextView slideText, @NonNull SwitchCompat viewSwitch, @NonNull TextView viewText) {
    this.rootView = rootView;
    this.layoutDocSetting = layoutDocSetting;
    this.settingLine = settingLine;
    this.settingSure = settingSure;
    this.slideGroup = slideGroup;
    this.slideSwitch = slideSwitch;
    this.slideText = slideText;
    this.viewSwitch = viewSwitch;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GentLayoutDocmentSettingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root lacks container layout parameters until it is
    // placed in a view group or popup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GentLayoutDocmentSettingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attach stays false. The explicit addView then runs
    // only when attachToParent is true, and it requires parent to be non-null.
    View root = inflater.inflate(AppResources.layout.gent_layout_docment_setting_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GentLayoutDocmentSettingPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run layout_doc_setting, setting_line, setting_sure, slide_group, slide_switch,
    // slide_text, view_switch, view_text. If only the two switches were absent, the exception
    // would name slide_switch, since it comes first.
    missingId: {
      id = AppResources.id.layout_doc_setting;
      LinearLayout layoutDocSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocSetting == null) {
        break missingId;
      }

      id = AppResources.id.setting_line;
      View settingLine = ViewBindings.findChildViewById(rootView, id);
      if (settingLine == null) {
        break missingId;
      }

      id = AppResources.id.setting_sure;
      TextView settingSure = ViewBindings.findChildViewById(rootView, id);
      if (settingSure == null) {
        break missingId;
      }

      id = AppResources.id.slide_group;
      LinearLayout slideGroup = ViewBindings.findChildViewById(rootView, id);
      if (slideGroup == null) {
        break missingId;
      }

      id = AppResources.id.slide_switch;
      SwitchCompat slideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (slideSwitch == null) {
        break missingId;
      }

      id = AppResources.id.slide_text;
      TextView slideText = ViewBindings.findChildViewById(rootView, id);
      if (slideText == null) {
        break missingId;
      }

      id = AppResources.id.view_switch;
      SwitchCompat viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      id = AppResources.id.view_text;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The root cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new GentLayoutDocmentSettingPopupBinding((ConstraintLayout) rootView, layoutDocSetting,
          settingLine, settingSure, slideGroup, slideSwitch, slideText, viewSwitch, viewText);
    }
    // id was assigned just before the lookup that failed, so the resource name, shaped like
    // package:id/view_text, identifies the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
