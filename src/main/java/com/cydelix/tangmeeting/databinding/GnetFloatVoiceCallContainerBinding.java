/*
 * Holds direct references to the four required children of the gnet_float_voice_call_container
 * layout under a FrameLayout root: an ImageView, a CardView and two TextViews. Inflation always
 * finishes in bind, which looks the children up in declaration order and throws a
 * NullPointerException naming the first id it cannot find. As a result, a binding never holds a
 * null view.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

public final class GnetFloatVoiceCallContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFloatAvatar;

  @NonNull
  public final CardView newContainer;

  @NonNull
  public final TextView tvFloatName;

  @NonNull
  public final TextView tvFloatTimer;

  /**
   * Private, so instances come only from bind after all four lookups have succeeded.
   */
  private GnetFloatVoiceCallContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFloatAvatar, @NonNull CardView newContainer,
      @NonNull TextView tvFloatName, @NonNull TextView tvFloatTimer) {
    this.rootView = rootView;
    this.ivFloatAvatar = ivFloatAvatar;
    this.newContainer = newContainer;
    this.tvFloatName = tvFloatName;
    this.tvFloatTimer = tvFloatTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetFloatVoiceCallContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetFloatVoiceCallContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still turns the root's layout attributes into
    // layout params for that parent; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.gnet_float_voice_call_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetFloatVoiceCallContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.ivFloatAvatar;
      ImageView ivFloatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatAvatar == null) {
        break missingId;
      }

      // newContainer is a child found by id; only the FrameLayout root is kept apart, in rootView.
      id = AppResources.id.newContainer;
      CardView newContainer = ViewBindings.findChildViewById(rootView, id);
      if (newContainer == null) {
        break missingId;
      }

      id = AppResources.id.tvFloatName;
      TextView tvFloatName = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatName == null) {
        break missingId;
      }

      id = AppResources.id.tvFloatTimer;
      TextView tvFloatTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatTimer == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a FrameLayout
      // fails with ClassCastException rather than with the missing-id message.
      return new GnetFloatVoiceCallContainerBinding((FrameLayout) rootView, ivFloatAvatar,
          newContainer, tvFloatName, tvFloatTimer);
    }
    // getResourceName turns the int id into its package:type/name form, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
