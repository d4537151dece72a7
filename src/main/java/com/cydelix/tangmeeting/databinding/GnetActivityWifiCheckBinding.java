/*
 * Wraps the view tree of the gnet_activity_wifi_check layout and exposes its title bar widgets and
 * three ViewStub placeholders as final fields. Both inflate overloads build the tree and pass it
 * to bind. bind resolves each child by id in a fixed order and builds the holder only once all
 * eight are found. A missing child stops the lookup and raises a NullPointerException naming that
 * child's resource, so a partly filled binding is never returned. The fields are never reassigned,
 * and getRoot returns the same view that bind received.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityWifiCheckBinding implements ViewBinding {
  /**
   * Root of the bound tree, set from the view given to bind after a cast, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarView gnetAdvanceSettingStatusBar;

  @NonNull
  public final ConstraintLayout gnetAdvancedSettingTitleBar;

  @NonNull
  public final View gnetDivider;

  @NonNull
  public final TextView gnetTvWifiCheckTitle;

  @NonNull
  public final AppCompatImageView gnetWifiCheckCLose;

  /**
   * These ViewStub references are taken at bind time; inflating a stub removes it from its parent,
   * so afterwards the field still points at the detached stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub viewStubProgress;

  @NonNull
  public final ViewStub viewStubResult;

  @NonNull
  public final ViewStub viewStubStart;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private GnetActivityWifiCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarView gnetAdvanceSettingStatusBar,
      @NonNull ConstraintLayout gnetAdvancedSettingTitleBar, @NonNull View gnetDivider,
      @NonNull TextView gnetTvWifiCheckTitle, @NonNull AppCompatImageView gnetWifiCheckCLose,
      @NonNull ViewStub viewStubProgress, @NonNull ViewStub viewStubResult,
      @NonNull ViewStub viewStubStart) {
    this.rootView = rootView;
    this.gnetAdvanceSettingStatusBar = gnetAdvanceSettingStatusBar;
    this.gnetAdvancedSettingTitleBar = gnetAdvancedSettingTitleBar;
    this.gnetDivider = gnetDivider;
    this.gnetTvWifiCheckTitle = gnetTvWifiCheckTitle;
    this.gnetWifiCheckCLose = gnetWifiCheckCLose;
    this.viewStubProgress = viewStubProgress;
    this.viewStubResult = viewStubResult;
    this.viewStubStart = viewStubStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so layout_ attributes on
   * the layout's root element are dropped and the view is left unattached.
   */
  @NonNull
  public static GnetActivityWifiCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityWifiCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, passing parent only to supply layout params for the root; attaching by
    // hand keeps bind working on the inflated root, since inflating with attach set would return
    // the parent instead.
    View root = inflater.inflate(AppResources.layout.gnet_activity_wifi_check, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityWifiCheckBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = AppResources.id.gnet_advance_setting_status_bar;
      // If, say, the status bar is found but the title bar is not, id still holds
      // gnet_advanced_setting_title_bar when the break runs, and that is the name reported.
      StatusBarView gnetAdvanceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvanceSettingStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_advanced_setting_title_bar;
      ConstraintLayout gnetAdvancedSettingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvancedSettingTitleBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = AppResources.id.gnetTvWifiCheckTitle;
      TextView gnetTvWifiCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckTitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetWifiCheckCLose;
      AppCompatImageView gnetWifiCheckCLose = ViewBindings.findChildViewById(rootView, id);
      if (gnetWifiCheckCLose == null) {
        break missingId;
      }

      id = AppResources.id.viewStubProgress;
      ViewStub viewStubProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewStubProgress == null) {
        break missingId;
      }

      id = AppResources.id.viewStubResult;
      ViewStub viewStubResult = ViewBindings.findChildViewById(rootView, id);
      if (viewStubResult == null) {
        break missingId;
      }

      id = AppResources.id.viewStubStart;
      ViewStub viewStubStart = ViewBindings.findChildViewById(rootView, id);
      if (viewStubStart == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast still throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new GnetActivityWifiCheckBinding((ConstraintLayout) rootView,
          gnetAdvanceSettingStatusBar, gnetAdvancedSettingTitleBar, gnetDivider, gnetTvWifiCheckTitle,
          gnetWifiCheckCLose, viewStubProgress, viewStubResult, viewStubStart);
    }
    // Runs only after a break, when id holds the first child that was not found; getResourceName
    // gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
