/*
 * Binds a footer whose layout is inflated straight into an existing parent and exposes an arrow
 * image, a progress image and a title text. inflate adds the layout to parent and then binds
 * against parent itself, so getRoot returns that parent rather than a new view. bind finds the
 * three children by ID and throws NullPointerException on the first one absent.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;

public final class GnetClassicsFooterBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind receives, which for inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView gnetClassicsArrow;

  @NonNull
  public final ImageView gnetClassicsProgress;

  @NonNull
  public final TextView gnetClassicsTitle;

  private GnetClassicsFooterBinding(@NonNull View rootView, @NonNull ImageView gnetClassicsArrow,
      @NonNull ImageView gnetClassicsProgress, @NonNull TextView gnetClassicsTitle) {
    this.rootView = rootView;
    this.gnetClassicsArrow = gnetClassicsArrow;
    this.gnetClassicsProgress = gnetClassicsProgress;
    this.gnetClassicsTitle = gnetClassicsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetClassicsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check behind the NonNull annotation: this variant cannot inflate without a
    // container, so a null parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the result to parent. Its return
    // value is ignored and parent is bound instead.
    inflater.inflate(R_2.layout.gnet_classics_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static GnetClassicsFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R_2.id.gnet_classics_arrow;
      ImageView gnetClassicsArrow = ViewBindings.findChildViewById(rootView, id);
      if (gnetClassicsArrow == null) {
        break missingId;
      }

      id = R_2.id.gnet_classics_progress;
      ImageView gnetClassicsProgress = ViewBindings.findChildViewById(rootView, id);
      if (gnetClassicsProgress == null) {
        break missingId;
      }

      id = R_2.id.gnet_classics_title;
      TextView gnetClassicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gnetClassicsTitle == null) {
        break missingId;
      }

      // No cast is needed, so any View root is accepted once the three children are found.
      return new GnetClassicsFooterBinding(rootView, gnetClassicsArrow, gnetClassicsProgress,
          gnetClassicsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
