/*
 * Wraps a ConstraintLayout inflated from R.layout.fragment_downloading_dialog together with ten
 * child views (three LinearLayoutCompat groups, a ProgressBar and six TextViews), so callers reach
 * them as final fields instead of repeated lookups. Both inflate overloads end in bind, which
 * looks up every child by id and only then calls the private constructor. As a result an instance
 * never exists with an unresolved child. A layout lacking any of these ids fails with a
 * NullPointerException naming the first absent id in lookup order.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavio.woa.lib.wui.R;

public final class FragmentDownloadingDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it for attaching to a
   * window or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView downloadedHintText;

  @NonNull
  public final LinearLayoutCompat downloadedLayout;

  @NonNull
  public final LinearLayoutCompat downloadedOptLayout;

  @NonNull
  public final LinearLayoutCompat downloadingLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView loadingHintText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView viewFileText;

  /**
   * Private so instances come only from bind, after every lookup has returned non-null.
   */
  private FragmentDownloadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView closeText,
      @NonNull TextView downloadedHintText, @NonNull LinearLayoutCompat downloadedLayout,
      @NonNull LinearLayoutCompat downloadedOptLayout,
      @NonNull LinearLayoutCompat downloadingLayout, @NonNull ProgressBar loadingBar,
      @NonNull TextView loadingHintText, @NonNull TextView titleText, @NonNull TextView viewFileText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.closeText = closeText;
    this.downloadedHintText = downloadedHintText;
    this.downloadedLayout = downloadedLayout;
    this.downloadedOptLayout = downloadedOptLayout;
    this.downloadingLayout = downloadingLayout;
    this.loadingBar = loadingBar;
    this.loadingHintText = loadingHintText;
    this.titleText = titleText;
    this.viewFileText = viewFileText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the XML root are not applied and the
   * root stays detached.
   */
  @NonNull
  public static FragmentDownloadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params for the root, and
    // attaching is done by hand below, so that bind receives the layout's own root rather than the
    // parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_downloading_dialog, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed.
    // Lookups run in a fixed order: with cancelTv present and closeTv absent, the error names
    // closeTv even if later ids are also missing.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.closeTv;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.downloadedHintTv;
      TextView downloadedHintText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedHintText == null) {
        break missingId;
      }

      id = R.id.downloadedLayout;
      LinearLayoutCompat downloadedLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadedLayout == null) {
        break missingId;
      }

      id = R.id.downloadedOptLayout;
      LinearLayoutCompat downloadedOptLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadedOptLayout == null) {
        break missingId;
      }

      id = R.id.downloadingLayout;
      LinearLayoutCompat downloadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loadingHintTv;
      TextView loadingHintText = ViewBindings.findChildViewById(rootView, id);
      if (loadingHintText == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewFileTv;
      TextView viewFileText = ViewBindings.findChildViewById(rootView, id);
      if (viewFileText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new FragmentDownloadingDialogBinding((ConstraintLayout) rootView, cancelText, closeText,
          downloadedHintText, downloadedLayout, downloadedOptLayout, downloadingLayout, loadingBar,
          loadingHintText, titleText, viewFileText);
    }
    // getResourceName turns the numeric id left by the break into its package:type/entry name, so
    // the message points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
