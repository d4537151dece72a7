/*
 * Binds the views of the view_wifi_check_result layout. Each inflate method builds the layout and
 * hands its root to bind, which looks up seven required children by id. bind then passes them,
 * with the root, to the private constructor. All views sit in final fields, so a binding is fixed
 * once built. Lookup stops at the first absent child and throws a NullPointerException naming it,
 * so no partly filled binding is ever returned.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.R_2;

public final class ViewWifiCheckResultBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to ConstraintLayout, so a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glWifiCheckResult;

  @NonNull
  public final View gnetDivider;

  @NonNull
  public final AppCompatImageView gnetIvWifiCheckResult;

  @NonNull
  public final RecyclerView gnetRvWifiCheckResult;

  @NonNull
  public final TextView gnetTvWifiCheckResult;

  @NonNull
  public final TextView gnetTvWifiCheckResultContent;

  @NonNull
  public final TextView gnetTvWifiCheckResultRecheck;

  private ViewWifiCheckResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glWifiCheckResult, @NonNull View gnetDivider,
      @NonNull AppCompatImageView gnetIvWifiCheckResult, @NonNull RecyclerView gnetRvWifiCheckResult,
      @NonNull TextView gnetTvWifiCheckResult, @NonNull TextView gnetTvWifiCheckResultContent,
      @NonNull TextView gnetTvWifiCheckResultRecheck) {
    this.rootView = rootView;
    this.glWifiCheckResult = glWifiCheckResult;
    this.gnetDivider = gnetDivider;
    this.gnetIvWifiCheckResult = gnetIvWifiCheckResult;
    this.gnetRvWifiCheckResult = gnetRvWifiCheckResult;
    this.gnetTvWifiCheckResult = gnetTvWifiCheckResult;
    this.gnetTvWifiCheckResultContent = gnetTvWifiCheckResultContent;
    this.gnetTvWifiCheckResultRecheck = gnetTvWifiCheckResultRecheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWifiCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWifiCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the inflated root rather than the parent. A
    // given parent only shapes the root's layout params. When attachToParent is true the root is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R_2.layout.view_wifi_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWifiCheckResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path, and id still holds the last id tried, so
    // it names the missing view. Checks run in field order and stop at the first miss: if both
    // gnetDivider and gnetRvWifiCheckResult are absent, only gnetDivider is reported.
    missingId: {
      id = R_2.id.glWifiCheckResult;
      Guideline glWifiCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (glWifiCheckResult == null) {
        break missingId;
      }

      id = R_2.id.gnetDivider;
      View gnetDivider = ViewBindings.findChildViewById(rootView, id);
      if (gnetDivider == null) {
        break missingId;
      }

      id = R_2.id.gnetIvWifiCheckResult;
      AppCompatImageView gnetIvWifiCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (gnetIvWifiCheckResult == null) {
        break missingId;
      }

      id = R_2.id.gnetRvWifiCheckResult;
      RecyclerView gnetRvWifiCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (gnetRvWifiCheckResult == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckResult;
      TextView gnetTvWifiCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckResult == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckResultContent;
      TextView gnetTvWifiCheckResultContent = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckResultContent == null) {
        break missingId;
      }

      id = R_2.id.gnetTvWifiCheckResultRecheck;
      TextView gnetTvWifiCheckResultRecheck = ViewBindings.findChildViewById(rootView, id);
      if (gnetTvWifiCheckResultRecheck == null) {
        break missingId;
      }

      return new ViewWifiCheckResultBinding((ConstraintLayout) rootView, glWifiCheckResult,
          gnetDivider, gnetIvWifiCheckResult, gnetRvWifiCheckResult, gnetTvWifiCheckResult,
          gnetTvWifiCheckResultContent, gnetTvWifiCheckResultRecheck);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
