/*
 * Binds the subtitle settings screen layout to typed fields, so callers reach its views without
 * repeated lookups. Either inflate overload builds the view tree from the layout resource and
 * passes the root to bind. bind looks up each required child view by ID and fails fast on the
 * first one that is absent. All fields are final and set only by the private constructor, which
 * only bind calls, so a binding never changes after it is built.
 */
package com.cydelix.tangmeeting.databinding;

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

import com.sellelor.common.widget.view.StatusBarView;
import com.sellelor.common.widget.view.SwitchButton;
import com.cydelix.tangmeeting.AppResources;

public final class GnetLayoutSubtitleSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which keeps its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the child view with the matching ID, found once in bind. None
   * can be null, because bind throws before it constructs the binding if any view is missing.
   */
  @NonNull
  public final ConstraintLayout clAllowChangeLang;

  @NonNull
  public final ConstraintLayout clHistory;

  @NonNull
  public final ConstraintLayout clMeetingLang;

  @NonNull
  public final ConstraintLayout clSourceLang;

  @NonNull
  public final ConstraintLayout clTargetLang;

  @NonNull
  public final AppCompatImageView gnetChatBarBack;

  @NonNull
  public final TextView gnetChatBarTitle;

  /**
   * Typed as plain View, so only View methods are reachable here without a cast; the same holds
   * for vTableStart.
   */
  @NonNull
  public final View gnetDivider;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final ConstraintLayout gnetTitle;

  @NonNull
  public final SwitchButton switchAllowChangeLang;

  @NonNull
  public final SwitchButton switchSubtitle;

  @NonNull
  public final TextView tvAllowChangeLangTitle;

  @NonNull
  public final TextView tvMeetingLang;

  @NonNull
  public final AppCompatImageView tvMeetingLangAction;

  @NonNull
  public final TextView tvMeetingLangTitle;

  @NonNull
  public final TextView tvSourceLang;

  @NonNull
  public final AppCompatImageView tvSourceLangAction;

  @NonNull
  public final TextView tvSourceLangTitle;

  @NonNull
  public final TextView tvTargetLang;

  @NonNull
  public final AppCompatImageView tvTargetLangAction;

  @NonNull
  public final TextView tvTargetLangTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTableStart;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check. The argument order must match the call in bind exactly: many parameters share
   * a type, so a swap would still compile.
   */
  private GnetLayoutSubtitleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAllowChangeLang, @NonNull ConstraintLayout clHistory,
      @NonNull ConstraintLayout clMeetingLang, @NonNull ConstraintLayout clSourceLang,
      @NonNull ConstraintLayout clTargetLang, @NonNull AppCompatImageView gnetChatBarBack,
      @NonNull TextView gnetChatBarTitle, @NonNull View gnetDivider,
      @NonNull StatusBarView gnetStatusBar, @NonNull ConstraintLayout gnetTitle,
      @NonNull SwitchButton switchAllowChangeLang, @NonNull SwitchButton switchSubtitle,
      @NonNull TextView tvAllowChangeLangTitle, @NonNull TextView tvMeetingLang,
      @NonNull AppCompatImageView tvMeetingLangAction, @NonNull TextView tvMeetingLangTitle,
      @NonNull TextView tvSourceLang, @NonNull AppCompatImageView tvSourceLangAction,
      @NonNull TextView tvSourceLangTitle, @NonNull TextView tvTargetLang,
      @NonNull AppCompatImageView tvTargetLangAction, @NonNull TextView tvTargetLangTitle,
      @NonNull TextView tvTitle, @NonNull View vTableStart) {
    this.rootView = rootView;
    this.clAllowChangeLang = clAllowChangeLang;
    this.clHistory = clHistory;
    this.clMeetingLang = clMeetingLang;
    this.clSourceLang = clSourceLang;
    this.clTargetLang = clTargetLang;
    this.gnetChatBarBack = gnetChatBarBack;
    this.gnetChatBarTitle = gnetChatBarTitle;
    this.gnetDivider = gnetDivider;
    this.gnetStatusBar = gnetStatusBar;
    this.gnetTitle = gnetTitle;
    this.switchAllowChangeLang = switchAllowChangeLang;
    this.switchSubtitle = switchSubtitle;
    this.tvAllowChangeLangTitle = tvAllowChangeLangTitle;
    this.tvMeetingLang = tvMeetingLang;
    this.tvMeetingLangAction = tvMeetingLangAction;
    this.tvMeetingLangTitle = tvMeetingLangTitle;
    this.tvSourceLang = tvSourceLang;
    this.tvSourceLangAction = tvSourceLangAction;
    this.tvSourceLangTitle = tvSourceLangTitle;
    this.tvTargetLang = tvTargetLang;
    this.tvTargetLangAction = tvTargetLangAction;
    this.tvTargetLangTitle = tvTargetLangTitle;
    this.tvTitle = tvTitle;
    this.vTableStart = vTableStart;
  }

  /**
   * Returns the same root object on every call; this is the view to set as content or add to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root element are not turned into
   * layout params until the caller adds the root to a container.
   */
  @NonNull
  public static GnetLayoutSubtitleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the root's layout params are
   * generated for that parent, and the root is attached by hand only if asked. parent must be
   * non-null whenever attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static GnetLayoutSubtitleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.gnet_layout_subtitle_setting, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps the returned view equal to the
      // layout's own root. With attachToRoot true the inflater would return parent instead, and
      // bind would then cast and search the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that already exists, so it also serves views inflated elsewhere. rootView must
   * be a ConstraintLayout holding every required ID, or the cast or a missing-ID check throws.
   */
  @NonNull
  public static GnetLayoutSubtitleSettingBinding bind(@NonNull View rootView) {
    // Holds the ID looked up last, so after a break it names exactly the view that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block and skips the
    // return. The return at the end of the block is reached only when every lookup has succeeded.
    missingId: {
      id = AppResources.id.cl_allow_change_lang;
      // findChildViewById searches below rootView and returns null instead of throwing when no
      // view has the ID.
      ConstraintLayout clAllowChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (clAllowChangeLang == null) {
        break missingId;
      }

      // Example: if cl_history is absent, the first lookup succeeds and this one returns null. id
      // still holds cl_history, so the exception names that resource and not any later one.
      id = AppResources.id.cl_history;
      ConstraintLayout clHistory = ViewBindings.findChildViewById(rootView, id);
      if (clHistory == null) {
        break missingId;
      }

      id = AppResources.id.cl_meeting_lang;
      ConstraintLayout clMeetingLang = ViewBindings.findChildViewById(rootView, id);
      if (clMeetingLang == null) {
        break missingId;
      }

      id = AppResources.id.cl_source_lang;
      ConstraintLayout clSourceLang = ViewBindings.findChildViewById(rootView, id);
      if (clSourceLang == null) {
        break missingId;
      }

      id = AppResources.id.cl_target_lang;
      ConstraintLayout clTargetLang = ViewBindings.findChildViewById(rootView, id);
      if (clTargetLang == null) {
        break missingId;
      }

      id = AppResources.id.gnetChatBarBack;
      AppCompatImageView gnetChatBarBack = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarBack == null) {
        break missingId;
      }

      id = AppResources.id.gnetChatBarTitle;
      TextView gnetChatBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarTitle == null) {
        break missingId;
      }

      id = AppResources.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = AppResources.id.gnetStatusBar;
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = AppResources.id.gnet_title;
      ConstraintLayout gnetTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetTitle == null) {
        break missingId;
      }

      id = AppResources.id.switch_allow_change_lang;
      SwitchButton switchAllowChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowChangeLang == null) {
        break missingId;
      }

      id = AppResources.id.switch_subtitle;
      SwitchButton switchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (switchSubtitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_allow_change_lang_title;
      TextView tvAllowChangeLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowChangeLangTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_meeting_lang;
      TextView tvMeetingLang = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingLang == null) {
        break missingId;
      }

      id = AppResources.id.tv_meeting_lang_action;
      AppCompatImageView tvMeetingLangAction = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingLangAction == null) {
        break missingId;
      }

      id = AppResources.id.tv_meeting_lang_title;
      TextView tvMeetingLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingLangTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_source_lang;
      TextView tvSourceLang = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLang == null) {
        break missingId;
      }

      id = AppResources.id.tv_source_lang_action;
      AppCompatImageView tvSourceLangAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLangAction == null) {
        break missingId;
      }

      id = AppResources.id.tv_source_lang_title;
      TextView tvSourceLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLangTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_target_lang;
      TextView tvTargetLang = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLang == null) {
        break missingId;
      }

      id = AppResources.id.tv_target_lang_action;
      AppCompatImageView tvTargetLangAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLangAction == null) {
        break missingId;
      }

      id = AppResources.id.tv_target_lang_title;
      TextView tvTargetLangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLangTitle == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.id.v_table_start;
      View vTableStart = ViewBindings.findChildViewById(rootView, id);
      if (vTableStart == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a ConstraintLayout; the arguments
      // follow the constructor's parameter order.
      return new GnetLayoutSubtitleSettingBinding((ConstraintLayout) rootView, clAllowChangeLang,
          clHistory, clMeetingLang, clSourceLang, clTargetLang, gnetChatBarBack, gnetChatBarTitle,
          gnetDivider, gnetStatusBar, gnetTitle, switchAllowChangeLang, switchSubtitle,
          tvAllowChangeLangTitle, tvMeetingLang, tvMeetingLangAction, tvMeetingLangTitle,
          tvSourceLang, tvSourceLangAction, tvSourceLangTitle, tvTargetLang, tvTargetLangAction,
          tvTargetLangTitle, tvTitle, vTableStart);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, not later at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
