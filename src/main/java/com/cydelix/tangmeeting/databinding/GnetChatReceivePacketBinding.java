/*
 * Binds the gnet_chat_receive_packet layout. bind finds the children packet, packet_status and
 * wishing under the root, in that order, and stores them with the root in a holder of final
 * fields. Both chat item bindings call bind on a subtree they have already inflated, while the
 * inflate overloads build the layout on its own. Either way, a missing child produces a
 * NullPointerException naming it.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetChatReceivePacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView packet;

  @NonNull
  public final AppCompatTextView packetStatus;

  @NonNull
  public final AppCompatTextView wishing;

  /**
   * Private; bind calls it only after all three children were found.
   */
  private GnetChatReceivePacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView packet, @NonNull AppCompatTextView packetStatus,
      @NonNull AppCompatTextView wishing) {
    this.rootView = rootView;
    this.packet = packet;
    this.packetStatus = packetStatus;
    this.wishing = wishing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetChatReceivePacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetChatReceivePacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is left to the attachToParent check so
    // bind always gets the packet root.
    View root = inflater.inflate(AppResources.layout.gnet_chat_receive_packet, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetChatReceivePacketBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = AppResources.id.packet;
      // If packet is found but packet_status is not, id stays at packet_status when the break runs
      // and that name is reported.
      AppCompatImageView packet = ViewBindings.findChildViewById(rootView, id);
      if (packet == null) {
        break missingId;
      }

      id = AppResources.id.packet_status;
      AppCompatTextView packetStatus = ViewBindings.findChildViewById(rootView, id);
      if (packetStatus == null) {
        break missingId;
      }

      id = AppResources.id.wishing;
      AppCompatTextView wishing = ViewBindings.findChildViewById(rootView, id);
      if (wishing == null) {
        break missingId;
      }

      // The cast needs the root, which is also the item bindings' msg_packet_layout child, to be a
      // ConstraintLayout.
      return new GnetChatReceivePacketBinding((ConstraintLayout) rootView, packet, packetStatus,
          wishing);
    }
    // id holds the first child not found when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
