/*
 * Binds the gnet_layout_toast_dark layout, a ShadowLayout root holding one TextView, tvContent.
 * inflate builds the layout from R_2 and passes its root to bind, which must find tvContent by id
 * before it creates a binding.
 */
package com.sellelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.R_2;
import com.sellelor.common.widget.layout.ShadowLayout;

public final class GnetLayoutToastDarkBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView tvContent;

  private GnetLayoutToastDarkBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutToastDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutToastDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is attached below; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R_2.layout.gnet_layout_toast_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutToastDarkBinding bind(@NonNull View rootView) {
    // With a single lookup, a miss always leaves id at R_2.id.tv_content, so the exception names
    // that resource.
    int id;
    missingId: {
      id = R_2.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // A root that is not a ShadowLayout makes this cast throw ClassCastException, even though
      // tvContent was found.
      return new GnetLayoutToastDarkBinding((ShadowLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
