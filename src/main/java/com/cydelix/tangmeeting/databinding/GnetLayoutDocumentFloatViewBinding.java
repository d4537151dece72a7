/*
 * Binds the document float layout: a root ConstraintLayout with one required image, docFloatImg,
 * found by id. Both inflate overloads lead to bind, which either builds the binding or throws
 * naming the missing image's id.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutDocumentFloatViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView docFloatImg;

  private GnetLayoutDocumentFloatViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView docFloatImg) {
    this.rootView = rootView;
    this.docFloatImg = docFloatImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutDocumentFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutDocumentFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent, if any, only supplies layout params; attaching needs
    // a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_layout_document_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutDocumentFloatViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Since only one view is looked up, a break here always means the missing view is
      // doc_float_img.
      id = R_2.id.doc_float_img;
      ImageView docFloatImg = ViewBindings.findChildViewById(rootView, id);
      if (docFloatImg == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws a ClassCastException
      // after the image was found.
      return new GnetLayoutDocumentFloatViewBinding((ConstraintLayout) rootView, docFloatImg);
    }
    // Converts the stored id to its resource name so the thrown message shows a readable name
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
