/*
 * Binds the chat smiley item layout, whose root is a single ImageView. inflate builds the view
 * from the layout and hands it to bind, which stores that one ImageView twice, once as the root
 * and once as emojiIcon.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydelix.tangmeeting.R_2;

public final class GnetChatSmileyItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView emojiIcon;

  private GnetChatSmileyItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView emojiIcon) {
    this.rootView = rootView;
    this.emojiIcon = emojiIcon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetChatSmileyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params from the XML are dropped, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetChatSmileyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params built from it. Attaching is done by
    // addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_chat_smiley_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetChatSmileyItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id lookup because the root is the icon. A root that is not an ImageView fails
    // with ClassCastException.
    ImageView emojiIcon = (ImageView) rootView;

    return new GnetChatSmileyItemBinding((ImageView) rootView, emojiIcon);
  }
}
