/*
 * Wraps an inflated video-preview layout whose single required child is the share preview view.
 * Both inflate overloads delegate to bind, which finds that child by id under the root. bind
 * throws if the child is missing, so a returned binding always has a non-null sharePreview. The
 * root must be a ConstraintLayout.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.meeting.view.VideoSharePreView;
import com.cydelix.tangmeeting.AppResources;

public final class ActivityVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoSharePreView sharePreview;

  private ActivityVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoSharePreView sharePreview) {
    this.rootView = rootView;
    this.sharePreview = sharePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters only; adding to parent happens below and needs
    // a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    // With one lookup, the labelled block has two outcomes: it returns a binding, or it falls
    // through to the exception with id set to share_preview.
    missingId: {
      id = AppResources.id.share_preview;
      VideoSharePreView sharePreview = ViewBindings.findChildViewById(rootView, id);
      if (sharePreview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the top element is not a ConstraintLayout,
      // even after the child lookup succeeded.
      return new ActivityVideoPreviewBinding((ConstraintLayout) rootView, sharePreview);
    }
    // Builds a message carrying the full resource name of share_preview, making it clear which
    // layout lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
