/*
 * Binds the document store item layout. bind resolves four children by id (a CheckBox, an icon, a
 * preview image and a title) under a ConstraintLayout root that is also exposed as docLayout.
 * Lookups run in field order and stop at the first missing child, whose resource name is thrown in
 * a NullPointerException. Because only bind calls the private constructor, all fields of a built
 * instance are non-null.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class GnetDocItemStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the doc_checkImg id but typed as CheckBox, so it is a CheckBox and not an ImageView.
   */
  @NonNull
  public final CheckBox docCheckImg;

  @NonNull
  public final ImageView docIcon;

  /**
   * bind sets this from the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout docLayout;

  @NonNull
  public final ImageView docPreview;

  @NonNull
  public final TextView docTitle;

  private GnetDocItemStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox docCheckImg, @NonNull ImageView docIcon,
      @NonNull ConstraintLayout docLayout, @NonNull ImageView docPreview,
      @NonNull TextView docTitle) {
    this.rootView = rootView;
    this.docCheckImg = docCheckImg;
    this.docIcon = docIcon;
    this.docLayout = docLayout;
    this.docPreview = docPreview;
    this.docTitle = docTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDocItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDocItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the view is attached below only when asked, and
    // attaching needs a non-null parent.
    View root = inflater.inflate(R_2.layout.gnet_doc_item_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDocItemStoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The CheckBox is checked first, so if several children are missing, doc_checkImg is the one
      // reported.
      id = R_2.id.doc_checkImg;
      CheckBox docCheckImg = ViewBindings.findChildViewById(rootView, id);
      if (docCheckImg == null) {
        break missingId;
      }

      id = R_2.id.doc_icon;
      ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      // The root cast falls after the checkbox and icon lookups. A missing child among those two
      // is reported before a wrong root type raises ClassCastException.
      ConstraintLayout docLayout = (ConstraintLayout) rootView;

      id = R_2.id.doc_preview;
      ImageView docPreview = ViewBindings.findChildViewById(rootView, id);
      if (docPreview == null) {
        break missingId;
      }

      id = R_2.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      return new GnetDocItemStoreBinding((ConstraintLayout) rootView, docCheckImg, docIcon,
          docLayout, docPreview, docTitle);
    }
    // id names the child whose lookup returned null, and getResourceName makes it readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
