/*
 * Binds the toolbar item layout: a ConstraintLayout root containing an image view, a nested
 * ConstraintLayout and a text label. inflate inflates the layout and hands the root to bind. bind
 * resolves the three children one by one and either returns a binding whose fields are all
 * non-null or throws naming the missing id.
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

import com.cydelix.tangmeeting.R_2;

public final class GnetLayoutToolbarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gnetToolbarItemImg;

  @NonNull
  public final ConstraintLayout gnetToolbarItemImgCtn;

  @NonNull
  public final TextView gnetToolbarItemTxt;

  private GnetLayoutToolbarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gnetToolbarItemImg, @NonNull ConstraintLayout gnetToolbarItemImgCtn,
      @NonNull TextView gnetToolbarItemTxt) {
    this.rootView = rootView;
    this.gnetToolbarItemImg = gnetToolbarItemImg;
    this.gnetToolbarItemImgCtn = gnetToolbarItemImgCtn;
    this.gnetToolbarItemTxt = gnetToolbarItemTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R_2.layout.gnet_layout_toolbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor with one break instead of
    // separate throws. The lookups follow the order img, img_ctn, txt, so if both the image and
    // the text are absent only gnet_toolbar_item_img is reported.
    missingId: {
      id = R_2.id.gnet_toolbar_item_img;
      ImageView gnetToolbarItemImg = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolbarItemImg == null) {
        break missingId;
      }

      id = R_2.id.gnet_toolbar_item_img_ctn;
      ConstraintLayout gnetToolbarItemImgCtn = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolbarItemImgCtn == null) {
        break missingId;
      }

      id = R_2.id.gnet_toolbar_item_txt;
      TextView gnetToolbarItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (gnetToolbarItemTxt == null) {
        break missingId;
      }

      return new GnetLayoutToolbarItemBinding((ConstraintLayout) rootView, gnetToolbarItemImg,
          gnetToolbarItemImgCtn, gnetToolbarItemTxt);
    }
    // getResourceName resolves the id against the root's resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
