/*
 * Binds the comment more panel: four required views kept as plain View (ids gnetCommentClear,
 * gnetCommentInput, gnetCommentInputLine, gnetCommentOutput) and a SharpLinearLayout. bind()
 * checks them in that order with findViewById and throws on the first missing one, so every built
 * binding has five non-null fields.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_layout_comment_more.xml: the views its callers use, by id. */
public final class GnetLayoutCommentMoreBinding implements ViewBinding {
  /**
   * Typed as View, so no root class is required; only the five ids must exist in its subtree.
   */
  private final View rootView;

  public final android.view.View gnetCommentClear;

  public final android.view.View gnetCommentInput;

  public final android.view.View gnetCommentInputLine;

  public final android.view.View gnetCommentOutput;

  public final com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp;

  /**
   * Private constructor reached only from bind(), after all five arguments passed their null
   * checks.
   */
  private GnetLayoutCommentMoreBinding(View rootView, android.view.View gnetCommentClear, android.view.View gnetCommentInput, android.view.View gnetCommentInputLine, android.view.View gnetCommentOutput, com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp) {
    this.rootView = rootView;
    this.gnetCommentClear = gnetCommentClear;
    this.gnetCommentInput = gnetCommentInput;
    this.gnetCommentInputLine = gnetCommentInputLine;
    this.gnetCommentOutput = gnetCommentOutput;
    this.gnetCommentSharp = gnetCommentSharp;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GnetLayoutCommentMoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached so bind() receives the layout root rather than parent; a null parent with
   * attachToParent true throws in addView.
   */
  public static GnetLayoutCommentMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_layout_comment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetLayoutCommentMoreBinding bind(View rootView) {
    // Four of the five lookups use plain View, so for them only presence is checked, never class.
    android.view.View gnetCommentClear = rootView.findViewById(R.id.gnetCommentClear);
    if (gnetCommentClear == null) throw missing(rootView, R.id.gnetCommentClear);
    android.view.View gnetCommentInput = rootView.findViewById(R.id.gnetCommentInput);
    if (gnetCommentInput == null) throw missing(rootView, R.id.gnetCommentInput);
    android.view.View gnetCommentInputLine = rootView.findViewById(R.id.gnetCommentInputLine);
    if (gnetCommentInputLine == null) throw missing(rootView, R.id.gnetCommentInputLine);
    android.view.View gnetCommentOutput = rootView.findViewById(R.id.gnetCommentOutput);
    if (gnetCommentOutput == null) throw missing(rootView, R.id.gnetCommentOutput);
    // The same id name is bound in the background panel binding; each binding searches only its
    // own root's subtree, so the two lookups do not interfere.
    com.sellelor.common.widget.view.sharpview.SharpLinearLayout gnetCommentSharp = rootView.findViewById(R.id.gnetCommentSharp);
    if (gnetCommentSharp == null) throw missing(rootView, R.id.gnetCommentSharp);
    return new GnetLayoutCommentMoreBinding(rootView, gnetCommentClear, gnetCommentInput, gnetCommentInputLine, gnetCommentOutput, gnetCommentSharp);
  }

  /**
   * Builds the missing-view exception with the full resource name; throws
   * Resources.NotFoundException instead if the id is not in these resources.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
