/*
 * Binds the select item layout, whose root is a LinearLayout. Under the root it finds a
 * ConstraintLayout, name, content and hint TextViews, an arrow image, a divider, a Barrier and a
 * Guideline. The meeting-info binding reaches it by calling bind on an included view, while
 * inflate serves standalone use. Both routes end in bind, which checks eight ids in order and
 * throws on the first one missing.
 */
package com.sellelor.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.settings.R_2;

public final class StLayoutConfSettingSelectItemBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout root of the hotwords item, so getRoot here returns
   * that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Barrier and Guideline are constraint layout helpers that draw nothing, yet bind still requires
   * both ids to be present.
   */
  @NonNull
  public final Barrier barrierRight;

  @NonNull
  public final Guideline gl;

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

  private StLayoutConfSettingSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierRight, @NonNull Guideline gl,
      @NonNull ConstraintLayout gnetConfSettingMain,
      @NonNull AppCompatImageView gnetConfSettingSelectArrow,
      @NonNull TextView gnetConfSettingSelectContent, @NonNull TextView gnetConfSettingSelectHint,
      @NonNull View gnetConfSettingSelectItemDivider,
      @NonNull TextView gnetConfSettingSelectName) {
    this.rootView = rootView;
    this.barrierRight = barrierRight;
    this.gl = gl;
    this.gnetConfSettingMain = gnetConfSettingMain;
    this.gnetConfSettingSelectArrow = gnetConfSettingSelectArrow;
    this.gnetConfSettingSelectContent = gnetConfSettingSelectContent;
    this.gnetConfSettingSelectHint = gnetConfSettingSelectHint;
    this.gnetConfSettingSelectItemDivider = gnetConfSettingSelectItemDivider;
    this.gnetConfSettingSelectName = gnetConfSettingSelectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StLayoutConfSettingSelectItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StLayoutConfSettingSelectItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params, and addView does the attaching;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R_2.layout.st_layout_conf_setting_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StLayoutConfSettingSelectItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it still names the view that was
    // missing for the message below.
    missingId: {
      id = R_2.id.barrierRight;
      Barrier barrierRight = ViewBindings.findChildViewById(rootView, id);
      if (barrierRight == null) {
        break missingId;
      }

      id = R_2.id.gl;
      Guideline gl = ViewBindings.findChildViewById(rootView, id);
      if (gl == null) {
        break missingId;
      }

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

      // The divider is looked up under the camel-case id gnetConfSettingSelectItemDivider, while
      // the hotwords item uses gnet_conf_setting_select_item_divider, so each layout must declare
      // its matching id.
      id = R_2.id.gnetConfSettingSelectItemDivider;
      View gnetConfSettingSelectItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectItemDivider == null) {
        break missingId;
      }

      id = R_2.id.gnet_conf_setting_select_name;
      TextView gnetConfSettingSelectName = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, including when the meeting-info binding
      // passes its included view here.
      return new StLayoutConfSettingSelectItemBinding((LinearLayout) rootView, barrierRight, gl,
          gnetConfSettingMain, gnetConfSettingSelectArrow, gnetConfSettingSelectContent,
          gnetConfSettingSelectHint, gnetConfSettingSelectItemDivider, gnetConfSettingSelectName);
    }
    // Reached only through a break; the resource name of the stored id makes the exception show
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
