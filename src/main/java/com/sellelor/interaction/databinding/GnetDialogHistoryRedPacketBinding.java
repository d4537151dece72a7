/*
 * Binds the gnet_dialog_history_red_packet layout: a ConstraintLayout root with a close image, a
 * title text and a RecyclerView. inflate creates the tree and passes it to bind, which requires
 * all three children, checked in the order close, title, recycler, before it builds the binding.
 * The first child found missing stops the process with a NullPointerException that carries its
 * resource name.
 */
package com.sellelor.interaction.databinding;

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

import com.sellelor.interaction.R_2;

public final class GnetDialogHistoryRedPacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetRedPacketClose;

  @NonNull
  public final TextView gnetRedPacketTitle;

  /**
   * This class sets no adapter or layout manager on the list; callers attach them after binding.
   */
  @NonNull
  public final RecyclerView recycler;

  private GnetDialogHistoryRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetRedPacketClose, @NonNull TextView gnetRedPacketTitle,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.gnetRedPacketClose = gnetRedPacketClose;
    this.gnetRedPacketTitle = gnetRedPacketTitle;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDialogHistoryRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attaching; the caller decides where getRoot ends up.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDialogHistoryRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params, since attachToRoot is false. Attaching is
    // left to the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_dialog_history_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDialogHistoryRedPacketBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out and reports its id.
    int id;
    missingId: {
      id = R_2.id.gnet_red_packet_close;
      AppCompatImageView gnetRedPacketClose = ViewBindings.findChildViewById(rootView, id);
      if (gnetRedPacketClose == null) {
        break missingId;
      }

      id = R_2.id.gnet_red_packet_title;
      TextView gnetRedPacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetRedPacketTitle == null) {
        break missingId;
      }

      id = R_2.id.recycler;
      // findChildViewById searches the views under rootView for this id and gives null when none
      // matches, which sends control to the throw below.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other type
      // raises ClassCastException.
      return new GnetDialogHistoryRedPacketBinding((ConstraintLayout) rootView, gnetRedPacketClose,
          gnetRedPacketTitle, recycler);
    }
    // For example, if only the list is absent, id still equals R_2.id.recycler, and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
