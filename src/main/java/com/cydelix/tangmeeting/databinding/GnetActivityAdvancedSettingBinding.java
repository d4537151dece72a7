/*
 * Turns the advanced-setting layout into a set of typed, final view references. The first
 * `inflate` overload delegates to the second. The second builds the view tree from
 * `R_2.layout.gnet_activity_advanced_setting` and hands the root to `bind`. `bind` looks up the 21
 * required child views by id, in a fixed order, and passes them all to the private constructor. If
 * any lookup comes back null, no binding is built and `bind` throws, naming the first id that was
 * missing.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.sellelor.common.widget.view.SwitchButton;
import com.cydelix.tangmeeting.R_2;

/**
 * Instances exist only through `bind`, so every public field below refers to a view that was
 * really found under the root.
 */
public final class GnetActivityAdvancedSettingBinding implements ViewBinding {
  /**
   * Kept private and returned through `getRoot`. It is typed `ConstraintLayout` because `bind`
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarView gnetAdvanceSettingStatusBar;

  @NonNull
  public final AppCompatImageView gnetAdvancedSettingCLose;

  @NonNull
  public final ConstraintLayout gnetAdvancedSettingTitleBar;

  @NonNull
  public final TextView gnetConfSettingTv;

  /**
   * Declared as plain `View`, so any view class carrying this id in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View gnetDivider;

  /**
   * First of eight `RelativeLayout` rows. Each row pairs with the `SwitchButton` field further
   * down that carries the same suffix, for example `AllowChat` or `FutureMute`.
   */
  @NonNull
  public final RelativeLayout layoutAllowChat;

  @NonNull
  public final RelativeLayout layoutAllowOpenVideo;

  @NonNull
  public final RelativeLayout layoutAllowRename;

  @NonNull
  public final RelativeLayout layoutAllowShare;

  @NonNull
  public final RelativeLayout layoutAllowShareWhiteBoard;

  @NonNull
  public final RelativeLayout layoutAllowUnmute;

  @NonNull
  public final RelativeLayout layoutAutoUnmuteOnShare;

  @NonNull
  public final RelativeLayout layoutFutureMute;

  /**
   * First of the eight `SwitchButton` fields. Each shares its suffix with one of the row
   * containers above.
   */
  @NonNull
  public final SwitchButton sbAllowChat;

  @NonNull
  public final SwitchButton sbAllowOpenVideo;

  @NonNull
  public final SwitchButton sbAllowRename;

  @NonNull
  public final SwitchButton sbAllowShare;

  @NonNull
  public final SwitchButton sbAllowShareWhiteBoard;

  @NonNull
  public final SwitchButton sbAllowUnmute;

  @NonNull
  public final SwitchButton sbAutoUnmuteOnShare;

  @NonNull
  public final SwitchButton sbFutureMute;

  private GnetActivityAdvancedSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarView gnetAdvanceSettingStatusBar,
      @NonNull AppCompatImageView gnetAdvancedSettingCLose,
      @NonNull ConstraintLayout gnetAdvancedSettingTitleBar, @NonNull TextView gnetConfSettingTv,
      @NonNull View gnetDivider, @NonNull RelativeLayout layoutAllowChat,
      @NonNull RelativeLayout layoutAllowOpenVideo, @NonNull RelativeLayout layoutAllowRename,
      @NonNull RelativeLayout layoutAllowShare, @NonNull RelativeLayout layoutAllowShareWhiteBoard,
      @NonNull RelativeLayout layoutAllowUnmute, @NonNull RelativeLayout layoutAutoUnmuteOnShare,
      @NonNull RelativeLayout layoutFutureMute, @NonNull SwitchButton sbAllowChat,
      @NonNull SwitchButton sbAllowOpenVideo, @NonNull SwitchButton sbAllowRename,
      @NonNull SwitchButton sbAllowShare, @NonNull SwitchButton sbAllowShareWhiteBoard,
      @NonNull SwitchButton sbAllowUnmute, @NonNull SwitchButton sbAutoUnmuteOnShare,
      @NonNull SwitchButton sbFutureMute) {
    this.rootView = rootView;
    this.gnetAdvanceSettingStatusBar = gnetAdvanceSettingStatusBar;
    this.gnetAdvancedSettingCLose = gnetAdvancedSettingCLose;
    this.gnetAdvancedSettingTitleBar = gnetAdvancedSettingTitleBar;
    this.gnetConfSettingTv = gnetConfSettingTv;
    this.gnetDivider = gnetDivider;
    this.layoutAllowChat = layoutAllowChat;
    this.layoutAllowOpenVideo = layoutAllowOpenVideo;
    this.layoutAllowRename = layoutAllowRename;
    this.layoutAllowShare = layoutAllowShare;
    this.layoutAllowShareWhiteBoard = layoutAllowShareWhiteBoard;
    this.layoutAllowUnmute = layoutAllowUnmute;
    this.layoutAutoUnmuteOnShare = layoutAutoUnmuteOnShare;
    this.layoutFutureMute = layoutFutureMute;
    this.sbAllowChat = sbAllowChat;
    this.sbAllowOpenVideo = sbAllowOpenVideo;
    this.sbAllowRename = sbAllowRename;
    this.sbAllowShare = sbAllowShare;
    this.sbAllowShareWhiteBoard = sbAllowShareWhiteBoard;
    this.sbAllowUnmute = sbAllowUnmute;
    this.sbAutoUnmuteOnShare = sbAutoUnmuteOnShare;
    this.sbFutureMute = sbFutureMute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always returns the same object that `bind` received as its root, now seen through the cast
    // type.
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. The root's own `layout_` attributes therefore get no
   * `LayoutParams` from a parent; the caller supplies them when it places the root.
   */
  @NonNull
  public static GnetActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` but `false` lets the parent produce `LayoutParams` for the root without
    // adding it. Adding is done explicitly just below, so the inflated root, not the parent, is
    // what gets bound.
    View root = inflater.inflate(R_2.layout.gnet_activity_advanced_setting, parent, false);
    // When `attachToParent` is true, `parent` must be non-null, because the next line calls
    // `addView` on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object wraps a root that may already sit
    // inside `parent`.
    return bind(root);
  }

  @NonNull
  public static GnetActivityAdvancedSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a `break`, it still holds the id of the
    // lookup that failed. The error message below is built from it.
    int id;
    // Every lookup breaks out of this block on the first null. Lookups after the failing one never
    // run, so only the first missing view is reported.
    missingId: {
      id = R_2.id.gnet_advance_setting_status_bar;
      // `ViewBindings.findChildViewById` searches under `rootView` for the id and returns null
      // when nothing matches.
      StatusBarView gnetAdvanceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvanceSettingStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnetAdvancedSettingCLose;
      AppCompatImageView gnetAdvancedSettingCLose = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvancedSettingCLose == null) {
        break missingId;
      }

      id = R_2.id.gnet_advanced_setting_title_bar;
      ConstraintLayout gnetAdvancedSettingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvancedSettingTitleBar == null) {
        break missingId;
      }

      id = R_2.id.gnetConfSettingTv;
      TextView gnetConfSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (gnetConfSettingTv == null) {
        break missingId;
      }

      id = R_2.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowChat;
      RelativeLayout layoutAllowChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowChat == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowOpenVideo;
      RelativeLayout layoutAllowOpenVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowOpenVideo == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowRename;
      RelativeLayout layoutAllowRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowRename == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowShare;
      RelativeLayout layoutAllowShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowShare == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowShareWhiteBoard;
      RelativeLayout layoutAllowShareWhiteBoard = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowShareWhiteBoard == null) {
        break missingId;
      }

      id = R_2.id.layoutAllowUnmute;
      RelativeLayout layoutAllowUnmute = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowUnmute == null) {
        break missingId;
      }

      id = R_2.id.layoutAutoUnmuteOnShare;
      RelativeLayout layoutAutoUnmuteOnShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoUnmuteOnShare == null) {
        break missingId;
      }

      id = R_2.id.layoutFutureMute;
      RelativeLayout layoutFutureMute = ViewBindings.findChildViewById(rootView, id);
      if (layoutFutureMute == null) {
        break missingId;
      }

      id = R_2.id.sbAllowChat;
      SwitchButton sbAllowChat = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowChat == null) {
        break missingId;
      }

      id = R_2.id.sbAllowOpenVideo;
      SwitchButton sbAllowOpenVideo = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowOpenVideo == null) {
        break missingId;
      }

      id = R_2.id.sbAllowRename;
      SwitchButton sbAllowRename = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowRename == null) {
        break missingId;
      }

      id = R_2.id.sbAllowShare;
      SwitchButton sbAllowShare = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowShare == null) {
        break missingId;
      }

      id = R_2.id.sbAllowShareWhiteBoard;
      SwitchButton sbAllowShareWhiteBoard = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowShareWhiteBoard == null) {
        break missingId;
      }

      id = R_2.id.sbAllowUnmute;
      SwitchButton sbAllowUnmute = ViewBindings.findChildViewById(rootView, id);
      if (sbAllowUnmute == null) {
        break missingId;
      }

      id = R_2.id.sbAutoUnmuteOnShare;
      SwitchButton sbAutoUnmuteOnShare = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoUnmuteOnShare == null) {
        break missingId;
      }

      id = R_2.id.sbFutureMute;
      SwitchButton sbFutureMute = ViewBindings.findChildViewById(rootView, id);
      if (sbFutureMute == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast requires the inflated root to be a
      // `ConstraintLayout`; any other root type makes it throw `ClassCastException`.
      return new GnetActivityAdvancedSettingBinding((ConstraintLayout) rootView,
          gnetAdvanceSettingStatusBar, gnetAdvancedSettingCLose, gnetAdvancedSettingTitleBar,
          gnetConfSettingTv, gnetDivider, layoutAllowChat, layoutAllowOpenVideo, layoutAllowRename,
          layoutAllowShare, layoutAllowShareWhiteBoard, layoutAllowUnmute, layoutAutoUnmuteOnShare,
          layoutFutureMute, sbAllowChat, sbAllowOpenVideo, sbAllowRename, sbAllowShare,
          sbAllowShareWhiteBoard, sbAllowUnmute, sbAutoUnmuteOnShare, sbFutureMute);
    }
    // Turns the failing id into its full resource name of the form `package:type/entry`. An id
    // unknown to these resources would make this call throw `Resources.NotFoundException` instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks the `layoutAllowRename` row, the first eight lookups pass. The
    // ninth breaks with `id` equal to `R_2.id.layoutAllowRename`, so the message ends in
    // `id/layoutAllowRename`.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
