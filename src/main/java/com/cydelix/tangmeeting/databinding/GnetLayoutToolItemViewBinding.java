/*
 * Gives typed access to a tool item cell inside one ConstraintLayout root. It holds the text views
 * item_tool_msg_count, tool_item_free and tool_item_txt and the image views tool_item_img,
 * tool_item_red_dot and tool_item_tip. Either inflate method builds that root and passes it to
 * bind, and bind can also wrap a view inflated elsewhere. bind reuses the root as itemToolLayout
 * and then requires all six other children, so getRoot() and itemToolLayout always refer to the
 * same view.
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

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutToolItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemToolLayout;

  @NonNull
  public final TextView itemToolMsgCount;

  @NonNull
  public final TextView toolItemFree;

  @NonNull
  public final AppCompatImageView toolItemImg;

  @NonNull
  public final AppCompatImageView toolItemRedDot;

  @NonNull
  public final AppCompatImageView toolItemTip;

  @NonNull
  public final TextView toolItemTxt;

  private GnetLayoutToolItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemToolLayout, @NonNull TextView itemToolMsgCount,
      @NonNull TextView toolItemFree, @NonNull AppCompatImageView toolItemImg,
      @NonNull AppCompatImageView toolItemRedDot, @NonNull AppCompatImageView toolItemTip,
      @NonNull TextView toolItemTxt) {
    this.rootView = rootView;
    this.itemToolLayout = itemToolLayout;
    this.itemToolMsgCount = itemToolMsgCount;
    this.toolItemFree = toolItemFree;
    this.toolItemImg = toolItemImg;
    this.toolItemRedDot = toolItemRedDot;
    this.toolItemTip = toolItemTip;
    this.toolItemTxt = toolItemTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutToolItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutToolItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater but attaching is deferred, so the same
    // unattached root reaches bind in both cases. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R_2.layout.gnet_layout_tool_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutToolItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed for the container because it is the root itself, cast up front. A root
      // that is not a ConstraintLayout fails with ClassCastException before the six checks run.
      ConstraintLayout itemToolLayout = (ConstraintLayout) rootView;

      // Six lookups follow, each setting id to its own resource before the null check. For
      // example, when tool_item_red_dot is missing, the block exits after three found views and
      // the message names id/tool_item_red_dot.
      id = R_2.id.item_tool_msg_count;
      TextView itemToolMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (itemToolMsgCount == null) {
        break missingId;
      }

      id = R_2.id.tool_item_free;
      TextView toolItemFree = ViewBindings.findChildViewById(rootView, id);
      if (toolItemFree == null) {
        break missingId;
      }

      id = R_2.id.tool_item_img;
      AppCompatImageView toolItemImg = ViewBindings.findChildViewById(rootView, id);
      if (toolItemImg == null) {
        break missingId;
      }

      id = R_2.id.tool_item_red_dot;
      AppCompatImageView toolItemRedDot = ViewBindings.findChildViewById(rootView, id);
      if (toolItemRedDot == null) {
        break missingId;
      }

      id = R_2.id.tool_item_tip;
      AppCompatImageView toolItemTip = ViewBindings.findChildViewById(rootView, id);
      if (toolItemTip == null) {
        break missingId;
      }

      id = R_2.id.tool_item_txt;
      TextView toolItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolItemTxt == null) {
        break missingId;
      }

      return new GnetLayoutToolItemViewBinding((ConstraintLayout) rootView, itemToolLayout,
          itemToolMsgCount, toolItemFree, toolItemImg, toolItemRedDot, toolItemTip, toolItemTxt);
    }
    // Only a failed lookup reaches here, and the NullPointerException carries the resource name
    // rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
