/*
 * Binds the live_danmu_view layout: a RelativeLayout root holding one required child
 * RelativeLayout, danmu. inflate creates the view, and bind finds danmu below the root, throwing
 * with the resource name when it is absent.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class LiveDanmuViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A descendant, not the root: findChildViewById searches only below rootView, so this is never
   * the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout danmu;

  private LiveDanmuViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout danmu) {
    this.rootView = rootView;
    this.danmu = danmu;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDanmuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDanmuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root rather than parent; a non-null parent is
    // needed only when attachToParent is true.
    View root = inflater.inflate(R_2.layout.live_danmu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDanmuViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any break means danmu is missing from the inflated layout.
      id = R_2.id.danmu;
      RelativeLayout danmu = ViewBindings.findChildViewById(rootView, id);
      if (danmu == null) {
        break missingId;
      }

      return new LiveDanmuViewBinding((RelativeLayout) rootView, danmu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
