/*
 * Binds R_2.layout.gnet_item_red_packet into typed fields: the root ConstraintLayout, a nested
 * ConstraintLayout, an AppCompatImageView and four TextViews. The inflate overloads only produce
 * the view tree and hand it to bind. bind resolves all six children in a fixed order before
 * creating the instance. On the first missing child it throws a NullPointerException naming that
 * resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.interaction.R_2;

public final class GnetItemRedPacketBinding implements ViewBinding {
  /**
   * Separate from gnetPacketLayout: this is the outer root returned by getRoot, while the other
   * field is a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gnetPacketImg;

  @NonNull
  public final ConstraintLayout gnetPacketLayout;

  @NonNull
  public final TextView gnetRedPacketStatus;

  @NonNull
  public final TextView gnetRoleName;

  @NonNull
  public final TextView gnetStartTime;

  @NonNull
  public final TextView gnetWishing;

  /**
   * Only bind constructs instances, passing children that have each passed a null check.
   */
  private GnetItemRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gnetPacketImg,
      @NonNull ConstraintLayout gnetPacketLayout, @NonNull TextView gnetRedPacketStatus,
      @NonNull TextView gnetRoleName, @NonNull TextView gnetStartTime,
      @NonNull TextView gnetWishing) {
    this.rootView = rootView;
    this.gnetPacketImg = gnetPacketImg;
    this.gnetPacketLayout = gnetPacketLayout;
    this.gnetRedPacketStatus = gnetRedPacketStatus;
    this.gnetRoleName = gnetRoleName;
    this.gnetStartTime = gnetStartTime;
    this.gnetWishing = gnetWishing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetItemRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetItemRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. An explicit addView follows only when attachToParent is
    // true, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R_2.layout.gnet_item_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetItemRedPacketBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The image is checked first and the wishing text last. With several children absent, the
      // error names whichever of them comes earliest in this sequence.
      id = R_2.id.gnet_packet_img;
      AppCompatImageView gnetPacketImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetPacketImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_packet_layout;
      // The lookup searches beneath rootView, so the root itself never satisfies this id even
      // though it is also a ConstraintLayout.
      ConstraintLayout gnetPacketLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnetPacketLayout == null) {
        break missingId;
      }

      id = R_2.id.gnet_red_packet_status;
      TextView gnetRedPacketStatus = ViewBindings.findChildViewById(rootView, id);
      if (gnetRedPacketStatus == null) {
        break missingId;
      }

      id = R_2.id.gnet_role_name;
      TextView gnetRoleName = ViewBindings.findChildViewById(rootView, id);
      if (gnetRoleName == null) {
        break missingId;
      }

      id = R_2.id.gnet_start_time;
      TextView gnetStartTime = ViewBindings.findChildViewById(rootView, id);
      if (gnetStartTime == null) {
        break missingId;
      }

      id = R_2.id.gnet_wishing;
      TextView gnetWishing = ViewBindings.findChildViewById(rootView, id);
      if (gnetWishing == null) {
        break missingId;
      }

      // All six children exist at this point. The root must still be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new GnetItemRedPacketBinding((ConstraintLayout) rootView, gnetPacketImg,
          gnetPacketLayout, gnetRedPacketStatus, gnetRoleName, gnetStartTime, gnetWishing);
    }
    // Reached by break only. The failed id's resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
