/*
 * Holds typed references to the views of the meeting top-area layout, so callers can reach them
 * without repeated ID lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required view by ID in a fixed order inside one labeled block and hands them all to the
 * private constructor. The first ID that is not found ends the block and is reported through a
 * NullPointerException naming that resource. The csTip and fraud_tip views are wrapped in their
 * own binding objects before being stored.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.interact.InteractionFloatView;
import com.cydelix.meeting.subtitle.SubtitleTipView;
import com.cydelix.meeting.team.view.TeamView;
import com.cydelix.meeting.view.BroadcastView;
import com.cydelix.meeting.view.LiveStatusButton;
import com.cydelix.tangmeeting.R_2;

/**
 * Every public field is final and set once by the private constructor, so a binding reflects the
 * view tree as it stood when bind ran; views added or replaced later are not picked up.
 */
public final class GnetLayoutMeetingTopAreaBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to ConstraintLayout, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTipWarning;

  /**
   * Stores a nested binding for the view with ID csTip rather than the view itself, so the views
   * inside it are reached through that binding's own fields.
   */
  @NonNull
  public final GnetLayoutMeetingCsTipBinding csTip;

  @NonNull
  public final InteractionFloatView floatInteraction;

  /**
   * Also a nested binding; it is found under the resource ID fraud_tip, whose spelling differs
   * from this field's name.
   */
  @NonNull
  public final GnetLayoutMeetingFraudTipBinding fraudTip;

  @NonNull
  public final ConstraintLayout gnetClSnackBar;

  @NonNull
  public final ConstraintLayout gnetClSnackBarTop;

  @NonNull
  public final AppCompatImageView gnetIvTipWarning;

  @NonNull
  public final LiveStatusButton gnetLiveButton;

  @NonNull
  public final BroadcastView gnetMeetingBroadcast;

  @NonNull
  public final StatusBarView gnetMeetingStatusBar;

  /**
   * This, gnetMeetingStatusBar and gnetStatusBar are three different views, since each is found
   * under its own ID.
   */
  @NonNull
  public final StatusBarView gnetMeetingStatusBar01;

  @NonNull
  public final ConstraintLayout gnetMeetingTitleBar;

  @NonNull
  public final AppCompatImageView gnetMeetingTitleBarArrow;

  @NonNull
  public final AppCompatImageView gnetMeetingTitleBarAudioDevice;

  @NonNull
  public final TextView gnetMeetingTitleBarExit;

  @NonNull
  public final AppCompatImageView gnetMeetingTitleBarMinimize;

  @NonNull
  public final TextView gnetMeetingTitleBarName;

  /**
   * Typed only as View, so callers get just the base View API for it without a cast.
   */
  @NonNull
  public final View gnetMeetingTitleBarNameV;

  @NonNull
  public final AppCompatImageView gnetMeetingTitleBarSwitchCamera;

  @NonNull
  public final TextView gnetMeetingTitleBarTime;

  @NonNull
  public final ConstraintLayout gnetMeetingToolbarTop;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final TeamView gnetTeam;

  @NonNull
  public final FrameLayout gnetTeamCountDown;

  @NonNull
  public final SubtitleTipView gnetTipBeta;

  @NonNull
  public final TextView gnetUserOperateText;

  /**
   * bind requires both guidelines to be present, exactly as it requires the visible views, and
   * fails if either is absent from the layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Space meetingBarTopSpace;

  @NonNull
  public final AppCompatImageView speakingIcon;

  @NonNull
  public final ConstraintLayout speakingListContainer;

  @NonNull
  public final TextView speakingListText;

  @NonNull
  public final TextView tipWarning;

  @NonNull
  public final ConstraintLayout top;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null. The argument order must match the call in bind exactly: many arguments share a
   * type, so a swap would still compile but store views in the wrong fields.
   */
  private GnetLayoutMeetingTopAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTipWarning, @NonNull GnetLayoutMeetingCsTipBinding csTip,
      @NonNull InteractionFloatView floatInteraction,
      @NonNull GnetLayoutMeetingFraudTipBinding fraudTip,
      @NonNull ConstraintLayout gnetClSnackBar, @NonNull ConstraintLayout gnetClSnackBarTop,
      @NonNull AppCompatImageView gnetIvTipWarning, @NonNull LiveStatusButton gnetLiveButton,
      @NonNull BroadcastView gnetMeetingBroadcast, @NonNull StatusBarView gnetMeetingStatusBar,
      @NonNull StatusBarView gnetMeetingStatusBar01,
      @NonNull ConstraintLayout gnetMeetingTitleBar,
      @NonNull AppCompatImageView gnetMeetingTitleBarArrow,
      @NonNull AppCompatImageView gnetMeetingTitleBarAudioDevice,
      @NonNull TextView gnetMeetingTitleBarExit,
      @NonNull AppCompatImageView gnetMeetingTitleBarMinimize,
      @NonNull TextView gnetMeetingTitleBarName, @NonNull View gnetMeetingTitleBarNameV,
      @NonNull AppCompatImageView gnetMeetingTitleBarSwitchCamera,
      @NonNull TextView gnetMeetingTitleBarTime,
      @NonNull ConstraintLayout gnetMeetingToolbarTop, @NonNull StatusBarView gnetStatusBar,
      @NonNull TeamView gnetTeam, @NonNull FrameLayout gnetTeamCountDown,
      @NonNull SubtitleTipView gnetTipBeta, @NonNull TextView gnetUserOperateText,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull Space meetingBarTopSpace, @NonNull AppCompatImageView speakingIcon,
      @NonNull ConstraintLayout speakingListContainer, @NonNull TextView speakingListText,
      @NonNull TextView tipWarning, @NonNull ConstraintLayout top) {
    this.rootView = rootView;
    this.clTipWarning = clTipWarning;
    this.csTip = csTip;
    this.floatInteraction = floatInteraction;
    this.fraudTip = fraudTip;
    this.gnetClSnackBar = gnetClSnackBar;
    this.gnetClSnackBarTop = gnetClSnackBarTop;
    this.gnetIvTipWarning = gnetIvTipWarning;
    this.gnetLiveButton = gnetLiveButton;
    this.gnetMeetingBroadcast = gnetMeetingBroadcast;
    this.gnetMeetingStatusBar = gnetMeetingStatusBar;
    this.gnetMeetingStatusBar01 = gnetMeetingStatusBar01;
    this.gnetMeetingTitleBar = gnetMeetingTitleBar;
    this.gnetMeetingTitleBarArrow = gnetMeetingTitleBarArrow;
    this.gnetMeetingTitleBarAudioDevice = gnetMeetingTitleBarAudioDevice;
    this.gnetMeetingTitleBarExit = gnetMeetingTitleBarExit;
    this.gnetMeetingTitleBarMinimize = gnetMeetingTitleBarMinimize;
    this.gnetMeetingTitleBarName = gnetMeetingTitleBarName;
    this.gnetMeetingTitleBarNameV = gnetMeetingTitleBarNameV;
    this.gnetMeetingTitleBarSwitchCamera = gnetMeetingTitleBarSwitchCamera;
    this.gnetMeetingTitleBarTime = gnetMeetingTitleBarTime;
    this.gnetMeetingToolbarTop = gnetMeetingToolbarTop;
    this.gnetStatusBar = gnetStatusBar;
    this.gnetTeam = gnetTeam;
    this.gnetTeamCountDown = gnetTeamCountDown;
    this.gnetTipBeta = gnetTipBeta;
    this.gnetUserOperateText = gnetUserOperateText;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.meetingBarTopSpace = meetingBarTopSpace;
    this.speakingIcon = speakingIcon;
    this.speakingListContainer = speakingListContainer;
    this.speakingListText = speakingListText;
    this.tipWarning = tipWarning;
    this.top = top;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout; this is the view a
   * caller must attach itself when using the one-argument inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static GnetLayoutMeetingTopAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToRoot is true, parent must be non-null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static GnetLayoutMeetingTopAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is fixed to false so that the inflater returns the layout's own root instead of
    // parent, which is the view bind needs. Passing parent still lets the root's layout attributes
    // be turned into layout params for that parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_meeting_top_area, parent, false);
    // Adding the root by hand after inflation attaches it to parent while keeping root, not
    // parent, as the view handed to bind.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutMeetingTopAreaBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that it still holds the last ID tried when a
    // lookup breaks out; that value names the missing view in the exception below.
    int id;
    // The labeled block is a single failure exit: any break skips the constructor call and falls
    // through to the throw, while success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R_2.id.clTipWarning;
      // findChildViewById searches the views below rootView and returns null when no view has this
      // ID. Because the result is assigned to a declared type, a view of another class under this
      // ID fails with ClassCastException instead of returning null.
      ConstraintLayout clTipWarning = ViewBindings.findChildViewById(rootView, id);
      if (clTipWarning == null) {
        break missingId;
      }

      id = R_2.id.csTip;
      // Looked up as a plain View because its content is described by a separate binding class.
      View csTip = ViewBindings.findChildViewById(rootView, id);
      if (csTip == null) {
        break missingId;
      }
      // The found view is passed to GnetLayoutMeetingCsTipBinding.bind, and the resulting binding
      // is what gets stored. This happens before the remaining lookups, so it runs even if a later
      // ID turns out to be missing.
      GnetLayoutMeetingCsTipBinding binding_csTip = GnetLayoutMeetingCsTipBinding.bind(csTip);

      id = R_2.id.floatInteraction;
      InteractionFloatView floatInteraction = ViewBindings.findChildViewById(rootView, id);
      if (floatInteraction == null) {
        break missingId;
      }

      // The field fraudTip comes from the resource ID fraud_tip, so renaming that ID in the layout
      // means changing this constant as well.
      id = R_2.id.fraud_tip;
      View fraudTip = ViewBindings.findChildViewById(rootView, id);
      if (fraudTip == null) {
        break missingId;
      }
      GnetLayoutMeetingFraudTipBinding binding_fraudTip = GnetLayoutMeetingFraudTipBinding.bind(fraudTip);

      id = R_2.id.gnetClSnackBar;
      ConstraintLayout gnetClSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetClSnackBar == null) {
        break missingId;
      }

      id = R_2.id.gnetClSnackBarTop;
      ConstraintLayout gnetClSnackBarTop = ViewBindings.findChildViewById(rootView, id);
      if (gnetClSnackBarTop == null) {
        break missingId;
      }

      id = R_2.id.gnetIvTipWarning;
      AppCompatImageView gnetIvTipWarning = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvTipWarning == null) {
        break missingId;
      }

      id = R_2.id.gnetLiveButton;
      LiveStatusButton gnetLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveButton == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingBroadcast;
      BroadcastView gnetMeetingBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingBroadcast == null) {
        break missingId;
      }

      // IDs mix snake_case and camelCase, for example gnet_meeting_status_bar next to
      // gnetStatusBar, so the R_2.id constant does not always match the field name.
      id = R_2.id.gnet_meeting_status_bar;
      StatusBarView gnetMeetingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnet_meeting_status_bar_01;
      StatusBarView gnetMeetingStatusBar01 = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingStatusBar01 == null) {
        break missingId;
      }

      id = R_2.id.gnet_meeting_title_bar;
      ConstraintLayout gnetMeetingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBar == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarArrow;
      AppCompatImageView gnetMeetingTitleBarArrow = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarArrow == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarAudioDevice;
      AppCompatImageView gnetMeetingTitleBarAudioDevice = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarAudioDevice == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarExit;
      TextView gnetMeetingTitleBarExit = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarExit == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarMinimize;
      AppCompatImageView gnetMeetingTitleBarMinimize = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarMinimize == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarName;
      TextView gnetMeetingTitleBarName = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarName == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarNameV;
      View gnetMeetingTitleBarNameV = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarNameV == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarSwitchCamera;
      AppCompatImageView gnetMeetingTitleBarSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarSwitchCamera == null) {
        break missingId;
      }

      id = R_2.id.gnetMeetingTitleBarTime;
      TextView gnetMeetingTitleBarTime = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTitleBarTime == null) {
        break missingId;
      }

      id = R_2.id.gnet_meeting_toolbar_top;
      ConstraintLayout gnetMeetingToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingToolbarTop == null) {
        break missingId;
      }

      id = R_2.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnetTeam;
      TeamView gnetTeam = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeam == null) {
        break missingId;
      }

      id = R_2.id.gnetTeamCountDown;
      FrameLayout gnetTeamCountDown = ViewBindings.findChildViewById(rootView, id);
      if (gnetTeamCountDown == null) {
        break missingId;
      }

      id = R_2.id.gnet_tip_beta;
      SubtitleTipView gnetTipBeta = ViewBindings.findChildViewById(rootView, id);
      if (gnetTipBeta == null) {
        break missingId;
      }

      id = R_2.id.gnetUserOperateText;
      TextView gnetUserOperateText = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserOperateText == null) {
        break missingId;
      }

      id = R_2.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R_2.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R_2.id.meetingBarTopSpace;
      Space meetingBarTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (meetingBarTopSpace == null) {
        break missingId;
      }

      id = R_2.id.speakingIcon;
      AppCompatImageView speakingIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakingIcon == null) {
        break missingId;
      }

      id = R_2.id.speakingListContainer;
      ConstraintLayout speakingListContainer = ViewBindings.findChildViewById(rootView, id);
      if (speakingListContainer == null) {
        break missingId;
      }

      id = R_2.id.speakingListText;
      TextView speakingListText = ViewBindings.findChildViewById(rootView, id);
      if (speakingListText == null) {
        break missingId;
      }

      id = R_2.id.tipWarning;
      TextView tipWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipWarning == null) {
        break missingId;
      }

      id = R_2.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed, so a root of
      // another type fails with ClassCastException rather than with the missing-view exception.
      return new GnetLayoutMeetingTopAreaBinding((ConstraintLayout) rootView, clTipWarning,
          binding_csTip, floatInteraction, binding_fraudTip, gnetClSnackBar, gnetClSnackBarTop,
          gnetIvTipWarning, gnetLiveButton, gnetMeetingBroadcast, gnetMeetingStatusBar,
          gnetMeetingStatusBar01, gnetMeetingTitleBar, gnetMeetingTitleBarArrow,
          gnetMeetingTitleBarAudioDevice, gnetMeetingTitleBarExit, gnetMeetingTitleBarMinimize,
          gnetMeetingTitleBarName, gnetMeetingTitleBarNameV, gnetMeetingTitleBarSwitchCamera,
          gnetMeetingTitleBarTime, gnetMeetingToolbarTop, gnetStatusBar, gnetTeam, gnetTeamCountDown,
          gnetTipBeta, gnetUserOperateText, guideline, guideline2, meetingBarTopSpace, speakingIcon,
          speakingListContainer, speakingListText, tipWarning, top);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. This
    // String reuses the label's name, which Java allows because labels and variables live in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
