/*
 * Binds the media_container layout: a CardView root holding a FrameLayout mediaViewContainer and a
 * nickname TextView. bind finds the two children by id and reuses the root as newContainer, so
 * newContainer and getRoot() refer to the same CardView. A missing child makes bind throw with
 * that child's resource name.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class MediaContainerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout mediaViewContainer;

  /**
   * The same object as rootView, set in bind, so changes through either field act on the one card.
   */
  @NonNull
  public final CardView newContainer;

  @NonNull
  public final TextView tvNickName;

  private MediaContainerBinding(@NonNull CardView rootView,
      @NonNull FrameLayout mediaViewContainer, @NonNull CardView newContainer,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.mediaViewContainer = mediaViewContainer;
    this.newContainer = newContainer;
    this.tvNickName = tvNickName;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attach false keeps the returned view as the card, and
    // attaching below requires a non-null parent.
    View root = inflater.inflate(R_2.layout.media_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R_2.id.mediaViewContainer;
      FrameLayout mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewContainer == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById searches only below
      // rootView and would not return the root itself. The cast throws ClassCastException if the
      // root is not a CardView.
      CardView newContainer = (CardView) rootView;

      // id is reassigned only here, so a missing tvNickName is reported by its own name rather
      // than as mediaViewContainer.
      id = R_2.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      return new MediaContainerBinding((CardView) rootView, mediaViewContainer, newContainer,
          tvNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
