/*
 * Gives typed access to the views of the user search screen, whose root is a CoordinatorLayout.
 * Both inflate overloads end in bind, which finds fourteen children in a fixed order. All of them
 * are required, so any one that is missing aborts the bind with an exception naming its id. The
 * holder is built only when every child is present, and its fields are final.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.view.StatusBarView;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityUserSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as CoordinatorLayout; bind casts the given root to this type only
   * after all children are found.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StatusBarView gnetStatusBar;

  @NonNull
  public final TextView gnetUserListEmpty;

  @NonNull
  public final RecyclerView gnetUserListRv;

  @NonNull
  public final TextView gnetUserSearchAction;

  @NonNull
  public final AppCompatImageView gnetUserSearchBack;

  /**
   * Typed as a plain View, so the lookup accepts any view class for this id. The other fields fail
   * with ClassCastException at assignment if the found view has a different class.
   */
  @NonNull
  public final View gnetUserSearchBg;

  @NonNull
  public final FrameLayout gnetUserSearchChat;

  @NonNull
  public final AppCompatImageView gnetUserSearchClear;

  @NonNull
  public final LinearLayout gnetUserSearchContainer;

  @NonNull
  public final ConstraintLayout gnetUserSearchHeader;

  @NonNull
  public final EditText gnetUserSearchInput;

  @NonNull
  public final AppCompatImageView gnetUserSearchTip;

  @NonNull
  public final ConstraintLayout gnetUserSearchToolbar;

  /**
   * Like gnetUserSearchBg, this field accepts any view class.
   */
  @NonNull
  public final View marginView;

  private GnetActivityUserSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StatusBarView gnetStatusBar, @NonNull TextView gnetUserListEmpty,
      @NonNull RecyclerView gnetUserListRv, @NonNull TextView gnetUserSearchAction,
      @NonNull AppCompatImageView gnetUserSearchBack, @NonNull View gnetUserSearchBg,
      @NonNull FrameLayout gnetUserSearchChat, @NonNull AppCompatImageView gnetUserSearchClear,
      @NonNull LinearLayout gnetUserSearchContainer,
      @NonNull ConstraintLayout gnetUserSearchHeader, @NonNull EditText gnetUserSearchInput,
      @NonNull AppCompatImageView gnetUserSearchTip,
      @NonNull ConstraintLayout gnetUserSearchToolbar, @NonNull View marginView) {
    this.rootView = rootView;
    this.gnetStatusBar = gnetStatusBar;
    this.gnetUserListEmpty = gnetUserListEmpty;
    this.gnetUserListRv = gnetUserListRv;
    this.gnetUserSearchAction = gnetUserSearchAction;
    this.gnetUserSearchBack = gnetUserSearchBack;
    this.gnetUserSearchBg = gnetUserSearchBg;
    this.gnetUserSearchChat = gnetUserSearchChat;
    this.gnetUserSearchClear = gnetUserSearchClear;
    this.gnetUserSearchContainer = gnetUserSearchContainer;
    this.gnetUserSearchHeader = gnetUserSearchHeader;
    this.gnetUserSearchInput = gnetUserSearchInput;
    this.gnetUserSearchTip = gnetUserSearchTip;
    this.gnetUserSearchToolbar = gnetUserSearchToolbar;
    this.marginView = marginView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays unattached
   * until the caller adds it.
   */
  @NonNull
  public static GnetActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attach. When attachToParent is true the root is added
   * afterwards with addView, which requires parent to be non-null.
   */
  @NonNull
  public static GnetActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_user_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetActivityUserSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id pointing at the child that was not found.
    // For instance, a missing gnet_user_search_input stops here after ten successful lookups and
    // skips the last three.
    missingId: {
      id = R_2.id.gnetStatusBar;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing has this id.
      StatusBarView gnetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetStatusBar == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_list_empty;
      TextView gnetUserListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListEmpty == null) {
        break missingId;
      }

      id = R_2.id.gnetUserListRv;
      RecyclerView gnetUserListRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserListRv == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_action;
      TextView gnetUserSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchAction == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_back;
      AppCompatImageView gnetUserSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchBack == null) {
        break missingId;
      }

      id = R_2.id.gnetUserSearchBg;
      View gnetUserSearchBg = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchBg == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_chat;
      FrameLayout gnetUserSearchChat = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchChat == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_clear;
      AppCompatImageView gnetUserSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchClear == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_container;
      LinearLayout gnetUserSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchContainer == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_header;
      ConstraintLayout gnetUserSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchHeader == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_input;
      EditText gnetUserSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchInput == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_tip;
      AppCompatImageView gnetUserSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchTip == null) {
        break missingId;
      }

      id = R_2.id.gnet_user_search_toolbar;
      ConstraintLayout gnetUserSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gnetUserSearchToolbar == null) {
        break missingId;
      }

      id = R_2.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      // Reached only with all fourteen children non-null, which is what lets every field be marked
      // non-null. The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new GnetActivityUserSearchBinding((CoordinatorLayout) rootView, gnetStatusBar,
          gnetUserListEmpty, gnetUserListRv, gnetUserSearchAction, gnetUserSearchBack,
          gnetUserSearchBg, gnetUserSearchChat, gnetUserSearchClear, gnetUserSearchContainer,
          gnetUserSearchHeader, gnetUserSearchInput, gnetUserSearchTip, gnetUserSearchToolbar,
          marginView);
    }
    // Converts the numeric id into its full resource name, so the message shows which layout child
    // was missing. The exception is thrown instead of returning a partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
