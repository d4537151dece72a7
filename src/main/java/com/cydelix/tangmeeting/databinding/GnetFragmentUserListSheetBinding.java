/*
 * Holds direct references to the views of the gnet_fragment_user_list_sheet layout. These are its
 * ConstraintLayout root plus 31 descendants found by id, among them the user RecyclerView, header
 * and hint panels, indicator containers, a ConstraintLayout Group and several custom views from
 * other packages. Both inflate overloads end in bind, which resolves each id in a fixed order and
 * throws on the first one missing, so a returned binding has every field non-null. The public
 * final fields are filled only by the private constructor, so each view is looked up once per
 * binding rather than on every access.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.AppResources;
import com.cydelix.user.view.team.MainTeamActionLayout;
import com.cydelix.user.view.team.SplitTeamActionLayout;
import com.cydelix.view.BlurView;

public final class GnetFragmentUserListSheetBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the same object is also published as gnetUserListContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView crownImg;

  @NonNull
  public final TextView crownText;

  @NonNull
  public final BlurView gnetBlurBg;

  @NonNull
  public final MainTeamActionLayout gnetMainTeamAction;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup; the same
   * holds for gnetUserListTop, gnetViewUserTopIndicator and vBg.
   */
  @NonNull
  public final View gnetSpace;

  @NonNull
  public final SplitTeamActionLayout gnetSplitTeamAction;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final TextView gnetUnjoinCount;

  /**
   * A ConstraintLayout Group draws nothing itself; it keeps a list of other view ids, and setting
   * its visibility is applied to those referenced views.
   */
  @NonNull
  public final Group gnetUnjoinGroup;

  @NonNull
  public final AppCompatTextView gnetUnjoinText;

  @NonNull
  public final FrameLayout gnetUserBottomIndicatorContainer;

  @NonNull
  public final FrameLayout gnetUserListBottomContainer;

  @NonNull
  public final AppCompatImageView gnetUserListClose;

  /**
   * Same object as rootView; bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout gnetUserListContent;

  @NonNull
  public final ConstraintLayout gnetUserListHeader;

  @NonNull
  public final ConstraintLayout gnetUserListHint;

  @NonNull
  public final RelativeLayout gnetUserListHintClose;

  @NonNull
  public final AppCompatImageView gnetUserListHintIcon;

  @NonNull
  public final TextView gnetUserListHintText;

  @NonNull
  public final RecyclerView gnetUserListRv;

  @NonNull
  public final ConstraintLayout gnetUserListTitle;

  @NonNull
  public final AppCompatImageView gnetUserListTitleArrow;

  @NonNull
  public final TextView gnetUserListTitleText;

  @NonNull
  public final View gnetUserListTop;

  @NonNull
  public final AppCompatImageView gnetUserSearch;

  @NonNull
  public final FrameLayout gnetUserTopIndicatorContainer;

  @NonNull
  public final View gnetViewUserTopIndicator;

  @NonNull
  public final TextView myAchievement;

  @NonNull
  public final ConstraintLayout prizeLayout;

  @NonNull
  public final AppCompatImageView starImg;

  @NonNull
  public final TextView starText;

  @NonNull
  public final View vBg;

  /**
   * Parameter order must match the argument order at the return in bind, because many parameters
   * share a type and a swapped pair would still compile while binding the wrong view to a field.
   */
  private GnetFragmentUserListSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView crownImg, @NonNull TextView crownText,
      @NonNull BlurView gnetBlurBg, @NonNull MainTeamActionLayout gnetMainTeamAction,
      @NonNull View gnetSpace, @NonNull SplitTeamActionLayout gnetSplitTeamAction,
      @NonNull StatusBarView gnetStatusBar, @NonNull TextView gnetUnjoinCount,
      @NonNull Group gnetUnjoinGroup, @NonNull AppCompatTextView gnetUnjoinText,
      @NonNull FrameLayout gnetUserBottomIndicatorContainer,
      @NonNull FrameLayout gnetUserListBottomContainer, @NonNull AppCompatImageView gnetUserListClose,
      @NonNull ConstraintLayout gnetUserListContent, @NonNull ConstraintLayout gnetUserListHeader,
      @NonNull ConstraintLayout gnetUserListHint, @NonNull RelativeLayout gnetUserListHintClose,
      @NonNull AppCompatImageView gnetUserListHintIcon, @NonNull TextView gnetUserListHintText,
      @NonNull RecyclerView gnetUserListRv, @NonNull ConstraintLayout gnetUserListTitle,
      @NonNull AppCompatImageView gnetUserListTitleArrow, @NonNull TextView gnetUserListTitleText,
      @NonNull View gnetUserListTop, @NonNull AppCompatImageView gnetUserSearch,
      @NonNull FrameLayout gnetUserTopIndicatorContainer, @NonNull View gnetViewUserTopIndicator,
      @NonNull TextView myAchievement, @NonNull ConstraintLayout prizeLayout,
      @NonNull AppCompatImageView starImg, @NonNull TextView starText, @NonNull View vBg) {
    this.rootView = rootView;
    this.crownImg = crownImg;
    this.crownText = crownText;
    this.gnetBlurBg = gnetBlurBg;
    this.gnetMainTeamAction = gnetMainTeamAction;
    this.gnetSpace = gnetSpace;
    this.gnetSplitTeamAction = gnetSplitTeamAction;
    this.gnetStatusBar = gnetStatusBar;
    this.gnetUnjoinCount = gnetUnjoinCount;
    this.gnetUnjoinGroup = gnetUnjoinGroup;
    this.gnetUnjoinText = gnetUnjoinText;
    this.gnetUserBottomIndicatorContainer = gnetUserBottomIndicatorContainer;
    this.gnetUserListBottomContainer = gnetUserListBottomContainer;
    this.gnetUserListClose = gnetUserListClose;
    this.gnetUserListContent = gnetUserListContent;
    this.gnetUserListHeader = gnetUserListHeader;
    this.gnetUserListHint = gnetUserListHint;
    this.gnetUserListHintClose = gnetUserListHintClose;
    this.gnetUserListHintIcon = gnetUserListHintIcon;
    this.gnetUserListHintText = gnetUserListHintText;
    this.gnetUserListRv = gnetUserListRv;
    this.gnetUserListTitle = gnetUserListTitle;
    this.gnetUserListTitleArrow = gnetUserListTitleArrow;
    this.gnetUserListTitleText = gnetUserListTitleText;
    this.gnetUserListTop = gnetUserListTop;
    this.gnetUserSearch = gnetUserSearch;
    this.gnetUserTopIndicatorContainer = gnetUserTopIndicatorContainer;
    this.gnetViewUserTopIndicator = gnetViewUserTopIndicator;
    this.myAchievement = myAchievement;
    this.prizeLayout = prizeLayout;
    this.starImg = starImg;
    this.starText = starText;
    this.vBg = vBg;
  }

  /**
   * The covariant return lets callers use the root as a ConstraintLayout without a cast, while
   * ViewBinding itself only requires a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFragmentUserListSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has no layout params from a parent; the caller supplies them when adding
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFragmentUserListSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get matching layout params and never attaches here, so the
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.layout.gnet_fragment_user_list_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFragmentUserListSheetBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows one pattern: id is set first, the view is looked up, and a null
    // result breaks out of this block to the error path with id still naming the view that failed.
    missingId: {
      id = AppResources.id.crown_img;
      // findChildViewById's generic return type is inferred from this variable, so a view with
      // this id but of an incompatible class fails with ClassCastException, not with the
      // missing-id message.
      AppCompatImageView crownImg = ViewBindings.findChildViewById(rootView, id);
      if (crownImg == null) {
        break missingId;
      }

      id = AppResources.id.crown_text;
      TextView crownText = ViewBindings.findChildViewById(rootView, id);
      if (crownText == null) {
        break missingId;
      }

      id = AppResources.id.gnetBlurBg;
      BlurView gnetBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetBlurBg == null) {
        break missingId;
      }

      // MainTeamActionLayout, SplitTeamActionLayout, BlurView and StatusBarView come from other
      // packages; bind only requires that views with these ids exist with those types and does not
      // configure them.
      id = AppResources.id.gnetMainTeamAction;
      MainTeamActionLayout gnetMainTeamAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetMainTeamAction == null) {
        break missingId;
      }

      id = AppResources.id.gnetSpace;
      View gnetSpace = ViewBindings.findChildViewById(rootView, id);
      if (gnetSpace == null) {
        break missingId;
      }

      id = AppResources.id.gnetSplitTeamAction;
      SplitTeamActionLayout gnetSplitTeamAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetSplitTeamAction == null) {
        break missingId;
      }

      id = AppResources.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnetUnjoinCount;
      TextView gnetUnjoinCount = ViewBindings.findChildViewById(rootView, id);
      if (gnetUnjoinCount == null) {
        break missingId;
      }

      // The Group is looked up like any other view, so a layout without it fails bind even when
      // the views it refers to are all present.
      id = AppResources.id.gnetUnjoinGroup;
      Group gnetUnjoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (gnetUnjoinGroup == null) {
        break missingId;
      }

      id = AppResources.id.gnetUnjoinText;
      AppCompatTextView gnetUnjoinText = ViewBindings.findChildViewById(rootView, id);
      if (gnetUnjoinText == null) {
        break missingId;
      }

      id = AppResources.id.gnet_user_bottom_indicator_container;
      FrameLayout gnetUserBottomIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserBottomIndicatorContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListBottomContainer;
      FrameLayout gnetUserListBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListBottomContainer == null) {
        break missingId;
      }

      // Lookup order follows this list, not the view tree, so the reported id is the first absent
      // one here; if both gnetUserListClose and vBg are missing, the message names
      // gnetUserListClose.
      id = AppResources.id.gnetUserListClose;
      AppCompatImageView gnetUserListClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListClose == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, but the cast throws ClassCastException if
      // the inflated root is not a ConstraintLayout, before the remaining lookups run.
      ConstraintLayout gnetUserListContent = (ConstraintLayout) rootView;

      id = AppResources.id.gnetUserListHeader;
      ConstraintLayout gnetUserListHeader = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListHeader == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListHint;
      ConstraintLayout gnetUserListHint = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListHint == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListHintClose;
      RelativeLayout gnetUserListHintClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListHintClose == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListHintIcon;
      AppCompatImageView gnetUserListHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListHintIcon == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListHintText;
      TextView gnetUserListHintText = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListHintText == null) {
        break missingId;
      }

      // The RecyclerView is only bound here; nothing in this class sets its adapter or layout
      // manager.
      id = AppResources.id.gnetUserListRv;
      RecyclerView gnetUserListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListRv == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListTitle;
      ConstraintLayout gnetUserListTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListTitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListTitleArrow;
      AppCompatImageView gnetUserListTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListTitleArrow == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListTitleText;
      TextView gnetUserListTitleText = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListTitleText == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserListTop;
      View gnetUserListTop = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListTop == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserSearch;
      AppCompatImageView gnetUserSearch = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearch == null) {
        break missingId;
      }

      id = AppResources.id.gnetUserTopIndicatorContainer;
      FrameLayout gnetUserTopIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserTopIndicatorContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetViewUserTopIndicator;
      View gnetViewUserTopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gnetViewUserTopIndicator == null) {
        break missingId;
      }

      id = AppResources.id.my_achievement;
      TextView myAchievement = ViewBindings.findChildViewById(rootView, id);
      if (myAchievement == null) {
        break missingId;
      }

      // prizeLayout is a nested ConstraintLayout found by id and is a different object from the
      // root, even though both share the type.
      id = AppResources.id.prize_layout;
      ConstraintLayout prizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (prizeLayout == null) {
        break missingId;
      }

      id = AppResources.id.star_img;
      AppCompatImageView starImg = ViewBindings.findChildViewById(rootView, id);
      if (starImg == null) {
        break missingId;
      }

      id = AppResources.id.star_text;
      TextView starText = ViewBindings.findChildViewById(rootView, id);
      if (starText == null) {
        break missingId;
      }

      // vBg is the last lookup, so a layout missing only this view still runs every earlier lookup
      // before failing.
      id = AppResources.id.vBg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded; the root is cast again for the rootView
      // parameter, giving the same object as gnetUserListContent.
      return new GnetFragmentUserListSheetBinding((ConstraintLayout) rootView, crownImg, crownText,
          gnetBlurBg, gnetMainTeamAction, gnetSpace, gnetSplitTeamAction, gnetStatusBar,
          gnetUnjoinCount, gnetUnjoinGroup, gnetUnjoinText, gnetUserBottomIndicatorContainer,
          gnetUserListBottomContainer, gnetUserListClose, gnetUserListContent, gnetUserListHeader,
          gnetUserListHint, gnetUserListHintClose, gnetUserListHintIcon, gnetUserListHintText,
          gnetUserListRv, gnetUserListTitle, gnetUserListTitleArrow, gnetUserListTitleText,
          gnetUserListTop, gnetUserSearch, gnetUserTopIndicatorContainer, gnetViewUserTopIndicator,
          myAchievement, prizeLayout, starImg, starText, vBg);
    }
    // The message carries the resource name rather than the raw int; getResourceName itself throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
