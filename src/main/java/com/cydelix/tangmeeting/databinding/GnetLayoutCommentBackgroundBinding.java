/*
 * Binds the comment background panel: two RecyclerViews, with ids ending in Color and Shape, and a
 * SharpLinearLayout. bind() looks each up with findViewById and throws on the first missing one,
 * so the constructor only ever receives non-null views.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_layout_comment_background.xml: the views its callers use, by id. */
public final class GnetLayoutCommentBackgroundBinding implements ViewBinding {
  /**
   * Kept as plain View; unlike the casting bindings, any root type is accepted.
   */
  private final View rootView;

  public final androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerColor;

  public final androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerShape;

  public final com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp;

  private GnetLayoutCommentBackgroundBinding(View rootView, androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerColor, androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerShape, com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp) {
    this.rootView = rootView;
    this.gnetCommentBackgroundRecyclerColor = gnetCommentBackgroundRecyclerColor;
    this.gnetCommentBackgroundRecyclerShape = gnetCommentBackgroundRecyclerShape;
    this.gnetCommentSharp = gnetCommentSharp;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetLayoutCommentBackgroundBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached so bind() gets the layout root, then attached by hand; attachToParent true
   * requires a non-null parent.
   */
  public static GnetLayoutCommentBackgroundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_layout_comment_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetLayoutCommentBackgroundBinding bind(View rootView) {
    // findViewById searches the root too, so an id on the root element itself would satisfy a
    // lookup.
    androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerColor = rootView.findViewById(R.id.gnetCommentBackgroundRecyclerColor);
    if (gnetCommentBackgroundRecyclerColor == null) throw missing(rootView, R.id.gnetCommentBackgroundRecyclerColor);
    androidx.recyclerview.widget.RecyclerView gnetCommentBackgroundRecyclerShape = rootView.findViewById(R.id.gnetCommentBackgroundRecyclerShape);
    if (gnetCommentBackgroundRecyclerShape == null) throw missing(rootView, R.id.gnetCommentBackgroundRecyclerShape);
    com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp = rootView.findViewById(R.id.gnetCommentSharp);
    // Checks run top to bottom; the first null throws and later views are not searched.
    if (gnetCommentSharp == null) throw missing(rootView, R.id.gnetCommentSharp);
    return new GnetLayoutCommentBackgroundBinding(rootView, gnetCommentBackgroundRecyclerColor, gnetCommentBackgroundRecyclerShape, gnetCommentSharp);
  }

  /**
   * Returns the exception instead of throwing it; each call site writes the throw, so every
   * if-branch visibly ends there.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
