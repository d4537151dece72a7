/*
 * Binds the outgoing call layout to five required views: a UserAvatarLayout, three TextViews and a
 * cancel ImageView, under a ConstraintLayout root. The single inflate entry attaches by hand after
 * inflating, then hands the root to bind(). bind() looks the views up in declaration order and
 * stops at the first one missing. Callers therefore get either a binding with every field non-null
 * or a NullPointerException naming a single id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydelix.components.UserAvatarLayout;
import com.cydelix.tangmeeting.R;

/** View binding of gnet_layout_call_phone.xml (the outgoing phone call popup). */
public final class GnetLayoutCallPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserAvatarLayout gnetCallImgHead;

  @NonNull
  public final TextView gnetCallNetworkTip;

  @NonNull
  public final TextView gnetCallTextAnim;

  @NonNull
  public final TextView gnetCallTextNum;

  @NonNull
  public final ImageView gnetJoinBtnCancel;

  private GnetLayoutCallPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull UserAvatarLayout gnetCallImgHead, @NonNull TextView gnetCallNetworkTip, @NonNull TextView gnetCallTextAnim, @NonNull TextView gnetCallTextNum, @NonNull ImageView gnetJoinBtnCancel) {
    this.rootView = rootView;
    this.gnetCallImgHead = gnetCallImgHead;
    this.gnetCallNetworkTip = gnetCallNetworkTip;
    this.gnetCallTextAnim = gnetCallTextAnim;
    this.gnetCallTextNum = gnetCallTextNum;
    this.gnetJoinBtnCancel = gnetJoinBtnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload here; callers always pass parent and attachToParent, and true
   * needs a non-null parent.
   */
  @NonNull
  public static GnetLayoutCallPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_layout_call_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutCallPhoneBinding bind(@NonNull View rootView) {
    // Tracks the current id so the exception after the block names the lookup that failed.
    int id;
    missingId: {
      id = R.id.gnetCallImgHead;
      // A view found under this id but of another class fails with ClassCastException, not the
      // missing-view error.
      UserAvatarLayout gnetCallImgHead = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallImgHead == null) {
        break missingId;
      }
      id = R.id.gnetCallNetworkTip;
      TextView gnetCallNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallNetworkTip == null) {
        break missingId;
      }
      id = R.id.gnetCallTextAnim;
      TextView gnetCallTextAnim = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallTextAnim == null) {
        break missingId;
      }
      // Example: with the first three views present and gnetCallTextNum absent, the break leaves
      // id at gnetCallTextNum and gnetJoinBtnCancel is never searched.
      id = R.id.gnetCallTextNum;
      TextView gnetCallTextNum = ViewBindings.findChildViewById(rootView, id);
      if (gnetCallTextNum == null) {
        break missingId;
      }
      id = R.id.gnetJoinBtnCancel;
      ImageView gnetJoinBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (gnetJoinBtnCancel == null) {
        break missingId;
      }
      // The root cast comes last, so a wrong root type is reported only after all five children
      // were found.
      return new GnetLayoutCallPhoneBinding((ConstraintLayout) rootView, gnetCallImgHead, gnetCallNetworkTip, gnetCallTextAnim, gnetCallTextNum, gnetJoinBtnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
