/*
 * Binds the meeting-info item layout, whose root is a ConstraintLayout. Besides a LinearLayout, it
 * holds five row containers and five TextView labels, each paired by name with a ComSwitch, plus
 * one nested item that has its own binding class. bind walks the ids in a fixed order. For the
 * nested item it first finds the container view, then delegates to
 * StLayoutConfSettingSelectItemBinding.bind, so a view missing inside the nested layout is
 * reported by that class before the remaining ids here are checked. Inflating goes through bind
 * the same way, and a missing view makes it throw with the first absent id rather than return a
 * partial binding.
 */
package com.sellelor.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.settings.R_2;
import com.sellelor.settings.ui.ComSwitch;

public final class StLayoutConfSettingMeetingInfoItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested select item's binding rather than a view; it is built from the child found
   * under gnet_conf_setting_select_item, and its own getRoot returns that child as a LinearLayout.
   */
  @NonNull
  public final StLayoutConfSettingSelectItemBinding gnetConfSettingSelectItem;

  @NonNull
  public final LinearLayout gnetConfSettingSkinLight;

  @NonNull
  public final ConstraintLayout meetingInfo1;

  @NonNull
  public final ConstraintLayout meetingInfo2;

  @NonNull
  public final ConstraintLayout meetingInfo3;

  @NonNull
  public final ConstraintLayout meetingInfo4;

  @NonNull
  public final ConstraintLayout meetingInfo5;

  /**
   * Each label field here is followed by a ComSwitch named with a Switch suffix; the pairing
   * exists only in the names, since bind looks up every id on its own.
   */
  @NonNull
  public final TextView meetingInfoBox;

  @NonNull
  public final ComSwitch meetingInfoBoxSwitch;

  @NonNull
  public final TextView meetingInfoH323;

  @NonNull
  public final ComSwitch meetingInfoH323Switch;

  @NonNull
  public final TextView meetingInfoPassword;

  @NonNull
  public final ComSwitch meetingInfoPasswordSwitch;

  @NonNull
  public final TextView meetingInfoPhone;

  @NonNull
  public final ComSwitch meetingInfoPhoneSwitch;

  @NonNull
  public final TextView meetingInfoWeb;

  @NonNull
  public final ComSwitch meetingInfoWebSwitch;

  private StLayoutConfSettingMeetingInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull StLayoutConfSettingSelectItemBinding gnetConfSettingSelectItem,
      @NonNull LinearLayout gnetConfSettingSkinLight, @NonNull ConstraintLayout meetingInfo1,
      @NonNull ConstraintLayout meetingInfo2, @NonNull ConstraintLayout meetingInfo3,
      @NonNull ConstraintLayout meetingInfo4, @NonNull ConstraintLayout meetingInfo5,
      @NonNull TextView meetingInfoBox, @NonNull ComSwitch meetingInfoBoxSwitch,
      @NonNull TextView meetingInfoH323, @NonNull ComSwitch meetingInfoH323Switch,
      @NonNull TextView meetingInfoPassword, @NonNull ComSwitch meetingInfoPasswordSwitch,
      @NonNull TextView meetingInfoPhone, @NonNull ComSwitch meetingInfoPhoneSwitch,
      @NonNull TextView meetingInfoWeb, @NonNull ComSwitch meetingInfoWebSwitch) {
    this.rootView = rootView;
    this.gnetConfSettingSelectItem = gnetConfSettingSelectItem;
    this.gnetConfSettingSkinLight = gnetConfSettingSkinLight;
    this.meetingInfo1 = meetingInfo1;
    this.meetingInfo2 = meetingInfo2;
    this.meetingInfo3 = meetingInfo3;
    this.meetingInfo4 = meetingInfo4;
    this.meetingInfo5 = meetingInfo5;
    this.meetingInfoBox = meetingInfoBox;
    this.meetingInfoBoxSwitch = meetingInfoBoxSwitch;
    this.meetingInfoH323 = meetingInfoH323;
    this.meetingInfoH323Switch = meetingInfoH323Switch;
    this.meetingInfoPassword = meetingInfoPassword;
    this.meetingInfoPasswordSwitch = meetingInfoPasswordSwitch;
    this.meetingInfoPhone = meetingInfoPhone;
    this.meetingInfoPhoneSwitch = meetingInfoPhoneSwitch;
    this.meetingInfoWeb = meetingInfoWeb;
    this.meetingInfoWebSwitch = meetingInfoWebSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StLayoutConfSettingMeetingInfoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StLayoutConfSettingMeetingInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here, since attaching is done by addView;
    // attachToParent true with a null parent fails on that call with NullPointerException.
    View root = inflater.inflate(R_2.layout.st_layout_conf_setting_meeting_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StLayoutConfSettingMeetingInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it still holds the id that failed, which the
    // code after the block reports.
    missingId: {
      id = R_2.id.gnet_conf_setting_select_item;
      // Only the container is looked up here; its children are resolved by the nested binding on
      // the next step.
      View gnetConfSettingSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSelectItem == null) {
        break missingId;
      }
      // The nested bind casts this child to LinearLayout and throws its own NullPointerException
      // if any of its eight children is missing, which happens before gnet_conf_setting_skin_light
      // or any later id is checked.
      StLayoutConfSettingSelectItemBinding binding_gnetConfSettingSelectItem = StLayoutConfSettingSelectItemBinding.bind(gnetConfSettingSelectItem);

      id = R_2.id.gnet_conf_setting_skin_light;
      LinearLayout gnetConfSettingSkinLight = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingSkinLight == null) {
        break missingId;
      }

      // The five row containers are checked in numeric order, so if meeting_info2 and
      // meeting_info4 are both absent the message names meeting_info2.
      id = R_2.id.meeting_info1;
      ConstraintLayout meetingInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfo1 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info2;
      ConstraintLayout meetingInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfo2 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info3;
      ConstraintLayout meetingInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfo3 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info4;
      ConstraintLayout meetingInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfo4 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info5;
      ConstraintLayout meetingInfo5 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfo5 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_box;
      TextView meetingInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoBox == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_box_switch;
      ComSwitch meetingInfoBoxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoBoxSwitch == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_h323;
      TextView meetingInfoH323 = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoH323 == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_h323_switch;
      ComSwitch meetingInfoH323Switch = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoH323Switch == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_password;
      TextView meetingInfoPassword = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPassword == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_password_switch;
      ComSwitch meetingInfoPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPasswordSwitch == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_phone;
      TextView meetingInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPhone == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_phone_switch;
      ComSwitch meetingInfoPhoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoPhoneSwitch == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_web;
      TextView meetingInfoWeb = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoWeb == null) {
        break missingId;
      }

      id = R_2.id.meeting_info_web_switch;
      ComSwitch meetingInfoWebSwitch = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoWebSwitch == null) {
        break missingId;
      }

      // Passes the nested binding object, not the raw container view found for it earlier.
      return new StLayoutConfSettingMeetingInfoItemBinding((ConstraintLayout) rootView,
          binding_gnetConfSettingSelectItem, gnetConfSettingSkinLight, meetingInfo1, meetingInfo2,
          meetingInfo3, meetingInfo4, meetingInfo5, meetingInfoBox, meetingInfoBoxSwitch,
          meetingInfoH323, meetingInfoH323Switch, meetingInfoPassword, meetingInfoPasswordSwitch,
          meetingInfoPhone, meetingInfoPhoneSwitch, meetingInfoWeb, meetingInfoWebSwitch);
    }
    // Reached only through a break; the stored id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
