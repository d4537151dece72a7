/*
 * Gives typed access to the child views of the waiting-room chat layout. inflate loads the layout
 * and passes its root to bind, which resolves each child by id in declaration order and builds the
 * object only once all of them are found. A missing child makes bind throw with that child's id
 * name, so a returned binding never holds a null field. The fields are final, so the instance can
 * be kept for as long as its views live.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.chat.view.ChatActionBar;
import com.cydelix.chat.view.CommonDateLineText;
import com.cydelix.chat.view.SmileyPanel;
import com.cydelix.tangmeeting.R_2;

public final class GnetActivityWaitingRoomChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in chatLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast to ConstraintLayout, not a separate child found by id.
   */
  @NonNull
  public final ConstraintLayout chatLayout;

  @NonNull
  public final ChatActionBar gnetChatActionBar;

  @NonNull
  public final ConstraintLayout gnetChatBar;

  @NonNull
  public final AppCompatImageView gnetChatBarBack;

  @NonNull
  public final TextView gnetChatBarTitle;

  @NonNull
  public final ConstraintLayout gnetChatBottom;

  @NonNull
  public final CommonDateLineText gnetChatDate;

  @NonNull
  public final View gnetChatDivider;

  @NonNull
  public final RecyclerView gnetChatRv;

  @NonNull
  public final SmileyPanel gnetChatSmiley;

  @NonNull
  public final SwipeRefreshLayout gnetChatSrl;

  /**
   * Reachable only through bind, after every argument has passed its null check.
   */
  private GnetActivityWaitingRoomChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatLayout, @NonNull ChatActionBar gnetChatActionBar,
      @NonNull ConstraintLayout gnetChatBar, @NonNull AppCompatImageView gnetChatBarBack,
      @NonNull TextView gnetChatBarTitle, @NonNull ConstraintLayout gnetChatBottom,
      @NonNull CommonDateLineText gnetChatDate, @NonNull View gnetChatDivider,
      @NonNull RecyclerView gnetChatRv, @NonNull SmileyPanel gnetChatSmiley,
      @NonNull SwipeRefreshLayout gnetChatSrl) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.gnetChatActionBar = gnetChatActionBar;
    this.gnetChatBar = gnetChatBar;
    this.gnetChatBarBack = gnetChatBarBack;
    this.gnetChatBarTitle = gnetChatBarTitle;
    this.gnetChatBottom = gnetChatBottom;
    this.gnetChatDate = gnetChatDate;
    this.gnetChatDivider = gnetChatDivider;
    this.gnetChatRv = gnetChatRv;
    this.gnetChatSmiley = gnetChatSmiley;
    this.gnetChatSrl = gnetChatSrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetActivityWaitingRoomChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so parent only supplies layout params, then attaches by hand when
   * asked. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static GnetActivityWaitingRoomChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_activity_waiting_room_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because it is cast both for chatLayout and for the
   * constructor call; any other type throws ClassCastException.
   */
  @NonNull
  public static GnetActivityWaitingRoomChatBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this block with id still set to the failed lookup, so the
    // code after the block knows which child was missing.
    missingId: {
      // This cast comes first, so a root of the wrong type fails before any child lookup.
      ConstraintLayout chatLayout = (ConstraintLayout) rootView;

      id = R_2.id.gnetChatActionBar;
      ChatActionBar gnetChatActionBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatActionBar == null) {
        break missingId;
      }

      id = R_2.id.gnetChatBar;
      ConstraintLayout gnetChatBar = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBar == null) {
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

      // This id and gnet_chat_divider are snake case while the fields are camel case. The id names
      // must match the layout file, not the field names.
      id = R_2.id.gnet_chat_bottom;
      ConstraintLayout gnetChatBottom = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBottom == null) {
        break missingId;
      }

      id = R_2.id.gnetChatDate;
      CommonDateLineText gnetChatDate = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatDate == null) {
        break missingId;
      }

      id = R_2.id.gnet_chat_divider;
      // Typed as plain View, so the layout may use any view class for this element.
      View gnetChatDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatDivider == null) {
        break missingId;
      }

      id = R_2.id.gnetChatRv;
      RecyclerView gnetChatRv = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatRv == null) {
        break missingId;
      }

      id = R_2.id.gnetChatSmiley;
      SmileyPanel gnetChatSmiley = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatSmiley == null) {
        break missingId;
      }

      id = R_2.id.gnetChatSrl;
      SwipeRefreshLayout gnetChatSrl = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatSrl == null) {
        break missingId;
      }

      return new GnetActivityWaitingRoomChatBinding((ConstraintLayout) rootView, chatLayout,
          gnetChatActionBar, gnetChatBar, gnetChatBarBack, gnetChatBarTitle, gnetChatBottom,
          gnetChatDate, gnetChatDivider, gnetChatRv, gnetChatSmiley, gnetChatSrl);
    }
    // Builds the message from the failed id's resource name. For example, a missing gnetChatSrl is
    // reported by that name only after all nine earlier lookups have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
