/*
 * Binds the live room layout: a RelativeLayout root with three FrameLayouts, a LiveBottomLayout,
 * an EmojiLayout and a TextView, all required. Both inflate overloads end in bind(), which looks
 * the six views up in order inside a labelled block and throws a NullPointerException naming the
 * first absent id. Layout and ids are read from R_2.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.barrage.emoji.EmojiLayout;
import com.cydelix.barrage.view.LiveBottomLayout;
import com.cydelix.tangmeeting.R_2;

/**
 * Binding for gnet_layout_live (the live room's chat layer of ChatRoomLayout).
 */
public final class GnetLayoutLiveBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind() casts it to RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout barrageBox;

  @NonNull
  public final FrameLayout gnetLiveBarrageContainer;

  @NonNull
  public final FrameLayout gnetLiveBarrageLayoutCtn;

  @NonNull
  public final LiveBottomLayout gnetLiveBottomLayout;

  @NonNull
  public final EmojiLayout gnetLiveEmojiLayout;

  @NonNull
  public final TextView privateMessage;

  private GnetLayoutLiveBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout barrageBox, @NonNull FrameLayout gnetLiveBarrageContainer, @NonNull FrameLayout gnetLiveBarrageLayoutCtn, @NonNull LiveBottomLayout gnetLiveBottomLayout, @NonNull EmojiLayout gnetLiveEmojiLayout, @NonNull TextView privateMessage) {
    this.rootView = rootView;
    this.barrageBox = barrageBox;
    this.gnetLiveBarrageContainer = gnetLiveBarrageContainer;
    this.gnetLiveBarrageLayoutCtn = gnetLiveBarrageLayoutCtn;
    this.gnetLiveBottomLayout = gnetLiveBottomLayout;
    this.gnetLiveEmojiLayout = gnetLiveEmojiLayout;
    this.privateMessage = privateMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only for layout params and attaches by hand, so bind() gets the inflated root;
   * attachToParent true with a null parent throws in addView.
   */
  @NonNull
  public static GnetLayoutLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_layout_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutLiveBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the throw names the view that was
    // missing.
    int id;
    missingId: {
      id = R_2.id.barrage_box;
      // ViewBindings.findChildViewById looks among the root's children and their subtrees, never
      // at the root itself; a view of another class here throws ClassCastException.
      FrameLayout barrageBox = ViewBindings.findChildViewById(rootView, id);
      if (barrageBox == null) {
        break missingId;
      }

      id = R_2.id.gnet_live_barrage_container;
      FrameLayout gnetLiveBarrageContainer = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveBarrageContainer == null) {
        break missingId;
      }

      // Example: with barrage_box and gnet_live_barrage_container found but this one absent, id is
      // gnet_live_barrage_layout_ctn when the block is left, and the three later views are never
      // searched.
      id = R_2.id.gnet_live_barrage_layout_ctn;
      FrameLayout gnetLiveBarrageLayoutCtn = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveBarrageLayoutCtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_live_bottom_layout;
      LiveBottomLayout gnetLiveBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveBottomLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_live_emoji_layout;
      EmojiLayout gnetLiveEmojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetLiveEmojiLayout == null) {
        break missingId;
      }

      id = R_2.id.private_message;
      TextView privateMessage = ViewBindings.findChildViewById(rootView, id);
      if (privateMessage == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new GnetLayoutLiveBinding((RelativeLayout) rootView, barrageBox, gnetLiveBarrageContainer, gnetLiveBarrageLayoutCtn, gnetLiveBottomLayout, gnetLiveEmojiLayout, privateMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
