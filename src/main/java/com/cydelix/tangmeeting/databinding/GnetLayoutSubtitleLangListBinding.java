/*
 * Binds the subtitle language list screen, which has a status bar, a title bar with back icon,
 * title text and extra title text, a divider and a RecyclerView, all under a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind looks up all seven views by ID
 * in a fixed order and returns an immutable holder only when every one is found. Otherwise it
 * throws a NullPointerException naming the first missing ID. Callers use the public final fields
 * after inflating, for example to fill the RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutSubtitleLangListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarView gnetAdvanceSettingStatusBar;

  @NonNull
  public final AppCompatImageView gnetChatBarBack;

  @NonNull
  public final TextView gnetChatBarTitle;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the binding. The other
   * fields require a specific class.
   */
  @NonNull
  public final View gnetDivider;

  /**
   * gnetTitle is a nested ConstraintLayout found by ID, unlike the root, which is held separately
   * in rootView.
   */
  @NonNull
  public final ConstraintLayout gnetTitle;

  @NonNull
  public final RecyclerView recyclerSelf;

  @NonNull
  public final TextView tvTitlePlus;

  private GnetLayoutSubtitleLangListBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarView gnetAdvanceSettingStatusBar,
      @NonNull AppCompatImageView gnetChatBarBack, @NonNull TextView gnetChatBarTitle,
      @NonNull View gnetDivider, @NonNull ConstraintLayout gnetTitle,
      @NonNull RecyclerView recyclerSelf, @NonNull TextView tvTitlePlus) {
    this.rootView = rootView;
    this.gnetAdvanceSettingStatusBar = gnetAdvanceSettingStatusBar;
    this.gnetChatBarBack = gnetChatBarBack;
    this.gnetChatBarTitle = gnetChatBarTitle;
    this.gnetDivider = gnetDivider;
    this.gnetTitle = gnetTitle;
    this.recyclerSelf = recyclerSelf;
    this.tvTitlePlus = tvTitlePlus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutSubtitleLangListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutSubtitleLangListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attaching is forced off here. The check
    // below adds the root by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_layout_subtitle_lang_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutSubtitleLangListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order status bar, back icon, title text, divider, title bar, list, extra
    // title text. Because id is updated before each search, a break leaves id at the first view
    // that was not found, and later views are not searched.
    missingId: {
      id = R_2.id.gnet_advance_setting_status_bar;
      // findChildViewById is generic, so assigning its result to StatusBarView adds a cast. A view
      // with this ID of another class throws ClassCastException instead of reaching the missing-ID
      // message.
      StatusBarView gnetAdvanceSettingStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetAdvanceSettingStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnetChatBarBack;
      AppCompatImageView gnetChatBarBack = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarBack == null) {
        break missingId;
      }

      id = R_2.id.gnetChatBarTitle;
      TextView gnetChatBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarTitle == null) {
        break missingId;
      }

      id = R_2.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = R_2.id.gnet_title;
      ConstraintLayout gnetTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetTitle == null) {
        break missingId;
      }

      id = R_2.id.recycler_self;
      RecyclerView recyclerSelf = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelf == null) {
        break missingId;
      }

      id = R_2.id.tv_title_plus;
      TextView tvTitlePlus = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePlus == null) {
        break missingId;
      }

      // The root is cast only once all seven lookups have succeeded, so any missing view is
      // reported before a wrong root type surfaces.
      return new GnetLayoutSubtitleLangListBinding((ConstraintLayout) rootView,
          gnetAdvanceSettingStatusBar, gnetChatBarBack, gnetChatBarTitle, gnetDivider, gnetTitle,
          recyclerSelf, tvTitlePlus);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
