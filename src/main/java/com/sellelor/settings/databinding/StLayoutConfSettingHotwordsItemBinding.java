/*
 * Wraps the hotwords item layout, whose root is a ConstraintLayout, in an object holding typed
 * references to six of its child views. Both inflate overloads build the view tree and hand it to
 * bind. bind looks up each child by id in a fixed order and constructs the binding only when every
 * lookup succeeds; otherwise it throws, naming the first id it could not find.
 */
package com.sellelor.settings.databinding;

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

import com.sellelor.settings.R_2;

public final class StLayoutConfSettingHotwordsItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so the layout's top-level
   * element must be one or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gnetConfSettingMain;

  @NonNull
  public final AppCompatImageView gnetConfSettingSelectArrow;

  @NonNull
  public final TextView gnetConfSettingSelectContent;

  @NonNull
  public final TextView gnetConfSettingSelectHint;

  @NonNull
  public final View gnetConfSettingSelectItemDivider;

  @NonNull
  public final TextView gnetConfSettingSelectName;

  private StLayoutConfSettingHotwordsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gnetConfSettingMain,
      @NonNull AppCompatImageView gnetConfSettingSelectArrow,
      @NonNull TextView gnetConfSettingSelectContent, @NonNull TextView gnetConfSettingSelectHint,
      @NonNull View gnetConfSettingSelectItemDivider,
      @NonNull TextView gnetConfSettingSelectName) {
    this.rootView = rootView;
    this.gnetConfSettingMain = gnetConfSettingMain;
    this.gnetConfSettingSelectArrow = gnetConfSettingSelectArrow;
    this.gnetConfSettingSelectContent = gnetConfSettingSelectContent;
    this.gnetConfSettingSelectHint = gnetConfSettingSelectHint;
    this.gnetConfSettingSelectItemDivider = gnetConfSettingSelectItemDivider;
    this.gnetConfSettingSelectName = gnetConfSettingSelectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StLayoutConfSettingHotwordsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StLayoutConfSettingHotwordsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false so it can supply layout params, and
    // attaching is left to addView below; when attachToParent is true the parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R_2.layout.st_layout_conf_setting_hotwords_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StLayoutConfSettingHotwordsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the view that was
    // missing; if only the hint view is absent, the first three lookups pass and id holds
    // R_2.id.gnet_conf_setting_select_hint.
    missingId: {
      id = R_2.id.gnet_conf_setting_main;
      ConstraintLayout gnetConfSettingMain = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingMain == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_arrow;
      AppCompatImageView gnetConfSettingSelectArrow = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectArrow == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_content;
      TextView gnetConfSettingSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectContent == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_hint;
      TextView gnetConfSettingSelectHint = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectHint == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_item_divider;
      View gnetConfSettingSelectItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectItemDivider == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_name;
      TextView gnetConfSettingSelectName = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectName == null) {
        break missingId;
      }

      return new StLayoutConfSettingHotwordsItemBinding((ConstraintLayout) rootView,
          gnetConfSettingMain, gnetConfSettingSelectArrow, gnetConfSettingSelectContent,
          gnetConfSettingSelectHint, gnetConfSettingSelectItemDivider, gnetConfSettingSelectName);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
