/*
 * Holds typed references to the root LinearLayout and the two TextViews of the loading-text
 * layout, so callers need not look ids up again. Both inflate overloads end in bind, which finds
 * each child by id and builds the binding only when every one is present; otherwise it throws with
 * the resource name of the first id it could not find.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydelix.tangmeeting.AppResources;

/**
 * Binding for gnet_layout_loading_text: the text of a loading popup and its animated dots. bind() throws when a bound view is missing.
 */
public final class GnetLayoutLoadingTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvEllipsis;

  private GnetLayoutLoadingTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLoadingText, @NonNull TextView tvEllipsis) {
    this.rootView = rootView;
    this.tvLoadingText = tvLoadingText;
    this.tvEllipsis = tvEllipsis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnetLayoutLoadingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GnetLayoutLoadingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so bind always gets the
    // layout's own root rather than the parent; passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(AppResources.layout.gnet_layout_loading_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnetLayoutLoadingTextBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the id that
    // failed, so the single throw after the block can name it; e.g. if tv_loading_text is found
    // but tv_ellipsis is not, the message names tv_ellipsis.
    missingId: {
      id = AppResources.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = AppResources.id.tv_ellipsis;
      TextView tvEllipsis = ViewBindings.findChildViewById(rootView, id);
      if (tvEllipsis == null) {
        break missingId;
      }

      return new GnetLayoutLoadingTextBinding((LinearLayout) rootView, tvLoadingText, tvEllipsis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
