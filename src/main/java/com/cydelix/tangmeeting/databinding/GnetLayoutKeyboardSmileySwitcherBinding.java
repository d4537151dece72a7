/*
 * Binds a layout with a keyboard button and a smiley button under a ConstraintLayout root, both
 * required. inflate builds the layout and passes it to bind, which throws a NullPointerException
 * naming the first button it cannot find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutKeyboardSmileySwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gnetChatBarKeyboard;

  @NonNull
  public final Button gnetChatBarSmiley;

  private GnetLayoutKeyboardSmileySwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gnetChatBarKeyboard, @NonNull Button gnetChatBarSmiley) {
    this.rootView = rootView;
    this.gnetChatBarKeyboard = gnetChatBarKeyboard;
    this.gnetChatBarSmiley = gnetChatBarSmiley;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutKeyboardSmileySwitcherBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the view stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutKeyboardSmileySwitcherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the view when asked and then
    // needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_keyboard_smiley_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutKeyboardSmileySwitcherBinding bind(@NonNull View rootView) {
    int id;
    // The keyboard button is checked before the smiley one; a failed check leaves id at that
    // button's ID and jumps past the return.
    missingId: {
      id = R_2.id.gnet_chat_bar_keyboard;
      Button gnetChatBarKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarKeyboard == null) {
        break missingId;
      }

      id = R_2.id.gnet_chat_bar_smiley;
      Button gnetChatBarSmiley = ViewBindings.findChildViewById(rootView, id);
      if (gnetChatBarSmiley == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for a non-ConstraintLayout root.
      return new GnetLayoutKeyboardSmileySwitcherBinding((ConstraintLayout) rootView,
          gnetChatBarKeyboard, gnetChatBarSmiley);
    }
    // For example, a layout with only the keyboard button gives a message ending in
    // ":id/gnet_chat_bar_smiley".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
