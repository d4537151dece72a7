/*
 * Exposes every view of the gnet_activity_inmeeting layout as a public field of one object, so
 * in-meeting screen code can use its toolbars, subtitle views, pool pager, containers and the rest
 * without id lookups. inflate inflates the layout and passes the root to bind. bind resolves each
 * child by id in a fixed order and builds the object through the private constructor. Two children
 * are included layouts; bind finds their root views and wraps each in its own binding class, so
 * those fields hold bindings rather than views. The root itself is taken by casting, not by
 * lookup. Any missing required child makes bind throw, naming the first id it could not find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.chat.view.ChatRoomLayout;
import com.cydelix.components.FlingContainer;
import com.cydelix.components.QsPoolViewPager;
import com.cydelix.meeting.aisubtitle.AISubtitleView;
import com.cydelix.meeting.comment.CommentToolBar;
import com.cydelix.meeting.subtitle.SubtitleView;
import com.cydelix.meeting.view.MeetingCountDownView;
import com.cydelix.meeting.view.MeetingToolBar;
import com.cydelix.meeting.view.MeetingTopArea;
import com.cydelix.tangmeeting.AppResources;

public final class GnetActivityInmeetingBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it typed as CoordinatorLayout. It is the same object as
   * gnetMeetingRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final CommentToolBar commentToolBar;

  @NonNull
  public final FrameLayout customViewLayout;

  @NonNull
  public final ConstraintLayout gnetAisubtitleStatusContainer;

  @NonNull
  public final MeetingCountDownView gnetCountDown;

  @NonNull
  public final ChatRoomLayout gnetLiveBarrage;

  /**
   * Holds a binding for an included layout, not a view; its root view and inner views are reached
   * through that binding object.
   */
  @NonNull
  public final GnetMarketTimeTagBinding gnetMarketTimer;

  @NonNull
  public final ConstraintLayout gnetMediaPause;

  @NonNull
  public final ConstraintLayout gnetMediaPool;

  /**
   * Typed as plain View because bind looks it up without a narrower type.
   */
  @NonNull
  public final View gnetMediaPoolBg;

  @NonNull
  public final AISubtitleView gnetMeetingAisubtitle;

  @NonNull
  public final ConstraintLayout gnetMeetingContainer;

  @NonNull
  public final ConstraintLayout gnetMeetingRecordLiveStatusContainer;

  /**
   * Not a separate child: bind assigns the cast root here, so this and getRoot always refer to the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout gnetMeetingRoot;

  @NonNull
  public final SubtitleView gnetMeetingSubtitle;

  @NonNull
  public final MeetingTopArea gnetMeetingTopArea;

  @NonNull
  public final FlingContainer gnetPoolContainer;

  @NonNull
  public final QsPoolViewPager gnetPoolViewPager;

  @NonNull
  public final ConstraintLayout gnetRotateContainer;

  /**
   * Like gnetMarketTimer, a nested binding for an included layout, built from the view found under
   * the gnetSynTag id.
   */
  @NonNull
  public final GnetLayoutSynTagBinding gnetSynTag;

  @NonNull
  public final ImageFilterView gnetWpsTest;

  @NonNull
  public final ImageFilterView gnetWpsTopBottomController;

  @NonNull
  public final Space mainTopSpace;

  @NonNull
  public final MeetingToolBar meetingToolBar;

  @NonNull
  public final FrameLayout userListContainer;

  /**
   * Private, so instances come only from bind. It receives the two nested bindings already built
   * and the cast root twice, once as rootView and once as gnetMeetingRoot.
   */
  private GnetActivityInmeetingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout chatContainer, @NonNull CommentToolBar commentToolBar,
      @NonNull FrameLayout customViewLayout,
      @NonNull ConstraintLayout gnetAisubtitleStatusContainer,
      @NonNull MeetingCountDownView gnetCountDown, @NonNull ChatRoomLayout gnetLiveBarrage,
      @NonNull GnetMarketTimeTagBinding gnetMarketTimer, @NonNull ConstraintLayout gnetMediaPause,
      @NonNull ConstraintLayout gnetMediaPool, @NonNull View gnetMediaPoolBg,
      @NonNull AISubtitleView gnetMeetingAisubtitle,
      @NonNull ConstraintLayout gnetMeetingContainer,
      @NonNull ConstraintLayout gnetMeetingRecordLiveStatusContainer,
      @NonNull CoordinatorLayout gnetMeetingRoot, @NonNull SubtitleView gnetMeetingSubtitle,
      @NonNull MeetingTopArea gnetMeetingTopArea, @NonNull FlingContainer gnetPoolContainer,
      @NonNull QsPoolViewPager gnetPoolViewPager, @NonNull ConstraintLayout gnetRotateContainer,
      @NonNull GnetLayoutSynTagBinding gnetSynTag, @NonNull ImageFilterView gnetWpsTest,
      @NonNull ImageFilterView gnetWpsTopBottomController, @NonNull Space mainTopSpace,
      @NonNull MeetingToolBar meetingToolBar, @NonNull FrameLayout userListContainer) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.commentToolBar = commentToolBar;
    this.customViewLayout = customViewLayout;
    this.gnetAisubtitleStatusContainer = gnetAisubtitleStatusContainer;
    this.gnetCountDown = gnetCountDown;
    this.gnetLiveBarrage = gnetLiveBarrage;
    this.gnetMarketTimer = gnetMarketTimer;
    this.gnetMediaPause = gnetMediaPause;
    this.gnetMediaPool = gnetMediaPool;
    this.gnetMediaPoolBg = gnetMediaPoolBg;
    this.gnetMeetingAisubtitle = gnetMeetingAisubtitle;
    this.gnetMeetingContainer = gnetMeetingContainer;
    this.gnetMeetingRecordLiveStatusContainer = gnetMeetingRecordLiveStatusContainer;
    this.gnetMeetingRoot = gnetMeetingRoot;
    this.gnetMeetingSubtitle = gnetMeetingSubtitle;
    this.gnetMeetingTopArea = gnetMeetingTopArea;
    this.gnetPoolContainer = gnetPoolContainer;
    this.gnetPoolViewPager = gnetPoolViewPager;
    this.gnetRotateContainer = gnetRotateContainer;
    this.gnetSynTag = gnetSynTag;
    this.gnetWpsTest = gnetWpsTest;
    this.gnetWpsTopBottomController = gnetWpsTopBottomController;
    this.mainTopSpace = mainTopSpace;
    this.meetingToolBar = meetingToolBar;
    this.userListContainer = userListContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Return type narrowed to CoordinatorLayout, so callers need no cast to use coordinator
    // features on the root.
    return rootView;
  }

  @NonNull
  public static GnetActivityInmeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root has no parent layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetActivityInmeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot stays false so that inflate returns the
    // layout root that bind expects, and attaching happens just below when asked.
    View root = inflater.inflate(AppResources.layout.gnet_activity_inmeeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityInmeetingBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing required view can be reported.
    int id;
    // Every failed null check breaks out of this labeled block, jumping over the return to the
    // throw. The id variable is reassigned before each lookup, so at that point it names the first
    // view that was not found.
    missingId: {
      id = AppResources.id.chat_container;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = AppResources.id.commentToolBar;
      CommentToolBar commentToolBar = ViewBindings.findChildViewById(rootView, id);
      if (commentToolBar == null) {
        break missingId;
      }

      id = AppResources.id.custom_view_layout;
      FrameLayout customViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (customViewLayout == null) {
        break missingId;
      }

      id = AppResources.id.gnetAisubtitleStatusContainer;
      ConstraintLayout gnetAisubtitleStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetAisubtitleStatusContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetCountDown;
      MeetingCountDownView gnetCountDown = ViewBindings.findChildViewById(rootView, id);
      if (gnetCountDown == null) {
        break missingId;
      }

      id = AppResources.id.gnetLiveBarrage;
      ChatRoomLayout gnetLiveBarrage = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveBarrage == null) {
        break missingId;
      }

      id = AppResources.id.gnetMarketTimer;
      // Found as a plain View because it is the root of an included layout, whose wrapper binding
      // is built on the next step.
      View gnetMarketTimer = ViewBindings.findChildViewById(rootView, id);
      if (gnetMarketTimer == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a real view. Anything that
      // call throws is not caught here and leaves this bind directly, without reaching the
      // missing-view message below.
      GnetMarketTimeTagBinding binding_gnetMarketTimer = GnetMarketTimeTagBinding.bind(gnetMarketTimer);

      id = AppResources.id.gnetMediaPause;
      ConstraintLayout gnetMediaPause = ViewBindings.findChildViewById(rootView, id);
      if (gnetMediaPause == null) {
        break missingId;
      }

      id = AppResources.id.gnetMediaPool;
      ConstraintLayout gnetMediaPool = ViewBindings.findChildViewById(rootView, id);
      if (gnetMediaPool == null) {
        break missingId;
      }

      id = AppResources.id.gnetMediaPoolBg;
      View gnetMediaPoolBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetMediaPoolBg == null) {
        break missingId;
      }

      id = AppResources.id.gnetMeetingAisubtitle;
      AISubtitleView gnetMeetingAisubtitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingAisubtitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetMeetingContainer;
      ConstraintLayout gnetMeetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetMeetingRecordLiveStatusContainer;
      ConstraintLayout gnetMeetingRecordLiveStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingRecordLiveStatusContainer == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView and never the view itself, so
      // the root is taken by cast here. This step does not touch id, so a failure further on still
      // reports the later view's id.
      CoordinatorLayout gnetMeetingRoot = (CoordinatorLayout) rootView;

      id = AppResources.id.gnetMeetingSubtitle;
      SubtitleView gnetMeetingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetMeetingTopArea;
      MeetingTopArea gnetMeetingTopArea = ViewBindings.findChildViewById(rootView, id);
      if (gnetMeetingTopArea == null) {
        break missingId;
      }

      id = AppResources.id.gnetPoolContainer;
      FlingContainer gnetPoolContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetPoolContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetPoolViewPager;
      QsPoolViewPager gnetPoolViewPager = ViewBindings.findChildViewById(rootView, id);
      if (gnetPoolViewPager == null) {
        break missingId;
      }

      id = AppResources.id.gnetRotateContainer;
      ConstraintLayout gnetRotateContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetRotateContainer == null) {
        break missingId;
      }

      id = AppResources.id.gnetSynTag;
      // The second included layout; handled the same way as gnetMarketTimer, with a plain View
      // lookup and a null check before wrapping.
      View gnetSynTag = ViewBindings.findChildViewById(rootView, id);
      if (gnetSynTag == null) {
        break missingId;
      }
      // Built before the remaining lookups. If a later required view is missing, this binding and
      // the one for gnetMarketTimer are dropped, because the method throws instead of returning.
      GnetLayoutSynTagBinding binding_gnetSynTag = GnetLayoutSynTagBinding.bind(gnetSynTag);

      id = AppResources.id.gnetWpsTest;
      ImageFilterView gnetWpsTest = ViewBindings.findChildViewById(rootView, id);
      if (gnetWpsTest == null) {
        break missingId;
      }

      id = AppResources.id.gnetWpsTopBottomController;
      ImageFilterView gnetWpsTopBottomController = ViewBindings.findChildViewById(rootView, id);
      if (gnetWpsTopBottomController == null) {
        break missingId;
      }

      id = AppResources.id.mainTopSpace;
      Space mainTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (mainTopSpace == null) {
        break missingId;
      }

      id = AppResources.id.meetingToolBar;
      MeetingToolBar meetingToolBar = ViewBindings.findChildViewById(rootView, id);
      if (meetingToolBar == null) {
        break missingId;
      }

      id = AppResources.id.user_list_container;
      FrameLayout userListContainer = ViewBindings.findChildViewById(rootView, id);
      if (userListContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. The two included layouts are
      // passed as their binding objects, not as the views found for them.
      return new GnetActivityInmeetingBinding((CoordinatorLayout) rootView, chatContainer,
          commentToolBar, customViewLayout, gnetAisubtitleStatusContainer, gnetCountDown,
          gnetLiveBarrage, binding_gnetMarketTimer, gnetMediaPause, gnetMediaPool, gnetMediaPoolBg,
          gnetMeetingAisubtitle, gnetMeetingContainer, gnetMeetingRecordLiveStatusContainer,
          gnetMeetingRoot, gnetMeetingSubtitle, gnetMeetingTopArea, gnetPoolContainer,
          gnetPoolViewPager, gnetRotateContainer, binding_gnetSynTag, gnetWpsTest,
          gnetWpsTopBottomController, mainTopSpace, meetingToolBar, userListContainer);
    }
    // For example, if every view up to gnetMeetingTopArea is found but gnetPoolContainer is not,
    // id holds gnetPoolContainer, and the message ends with the package followed by
    // :id/gnetPoolContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
