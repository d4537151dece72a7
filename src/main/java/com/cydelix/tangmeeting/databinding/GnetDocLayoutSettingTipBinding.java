/*
 * Binds the setting tip layout, whose root is a ShadowLayout. bind finds a SharpLinearLayout and a
 * TextView by id and throws with the missing id's name if either is absent. The root is kept with
 * its own type, so getRoot returns a ShadowLayout.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellelor.common.widget.layout.ShadowLayout;
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout;
import com.cydelix.tangmeeting.R_2;

public final class GnetDocLayoutSettingTipBinding implements ViewBinding {
  /**
   * Typed as ShadowLayout, so getRoot hands callers the concrete root without a cast.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final SharpLinearLayout gnetCountDownSharp;

  @NonNull
  public final TextView gnetCountDownTip;

  private GnetDocLayoutSettingTipBinding(@NonNull ShadowLayout rootView,
      @NonNull SharpLinearLayout gnetCountDownSharp, @NonNull TextView gnetCountDownTip) {
    this.rootView = rootView;
    this.gnetCountDownSharp = gnetCountDownSharp;
    this.gnetCountDownTip = gnetCountDownTip;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetDocLayoutSettingTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetDocLayoutSettingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R_2.layout.gnet_doc_layout_setting_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetDocLayoutSettingTipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The sharp layout is checked before the tip text, so if both are missing the error names
      // gnet_count_down_sharp.
      id = R_2.id.gnet_count_down_sharp;
      SharpLinearLayout gnetCountDownSharp = ViewBindings.findChildViewById(rootView, id);
      if (gnetCountDownSharp == null) {
        break missingId;
      }

      id = R_2.id.gnet_count_down_tip;
      TextView gnetCountDownTip = ViewBindings.findChildViewById(rootView, id);
      if (gnetCountDownTip == null) {
        break missingId;
      }

      // The ShadowLayout cast happens only after both children are found, so a wrong root type
      // throws ClassCastException at this point.
      return new GnetDocLayoutSettingTipBinding((ShadowLayout) rootView, gnetCountDownSharp,
          gnetCountDownTip);
    }
    // id holds the first failed lookup, which getResourceName turns into the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
