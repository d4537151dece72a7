/*
 * Binds the comment toolbar tab layout to ten required views: nine held as plain View (six tab
 * buttons, a tab container and two color text views by id) and an ImageView for the pen icon.
 * bind() checks the ids in field order with findViewById, throwing a NullPointerException for the
 * first absent one. Only the ImageView is assigned to a subtype, so it is the one lookup that can
 * also fail with ClassCastException.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_layout_comment_tab.xml: the views its callers use, by id. */
public final class GnetLayoutCommentTabBinding implements ViewBinding {
  /**
   * Root typed as View; any root class is accepted as long as its subtree holds the ten ids.
   */
  private final View rootView;

  public final android.view.View gnetBtCommentTabLaser;

  public final android.view.View gnetBtCommentTabPen;

  public final android.view.View gnetBtCommentTabColor;

  public final android.view.View gnetBtCommentTabEraser;

  public final android.view.View gnetBtCommentTabPage;

  public final android.view.View gnetBtCommentTabShape;

  /**
   * Like the other plain-View fields, any class of view under this id satisfies bind().
   */
  public final android.view.View gnetLlCommentTab;

  public final android.view.View gnetTvTabColor;

  public final android.view.View gnetTvTabColorWhite;

  public final android.widget.ImageView gnetCommentTabPenImg;

  /**
   * Private: only bind() creates instances, after null-checking every argument.
   */
  private GnetLayoutCommentTabBinding(View rootView, android.view.View gnetBtCommentTabLaser, android.view.View gnetBtCommentTabPen, android.view.View gnetBtCommentTabColor, android.view.View gnetBtCommentTabEraser, android.view.View gnetBtCommentTabPage, android.view.View gnetBtCommentTabShape, android.view.View gnetLlCommentTab, android.view.View gnetTvTabColor, android.view.View gnetTvTabColorWhite, android.widget.ImageView gnetCommentTabPenImg) {
    this.rootView = rootView;
    this.gnetBtCommentTabLaser = gnetBtCommentTabLaser;
    this.gnetBtCommentTabPen = gnetBtCommentTabPen;
    this.gnetBtCommentTabColor = gnetBtCommentTabColor;
    this.gnetBtCommentTabEraser = gnetBtCommentTabEraser;
    this.gnetBtCommentTabPage = gnetBtCommentTabPage;
    this.gnetBtCommentTabShape = gnetBtCommentTabShape;
    this.gnetLlCommentTab = gnetLlCommentTab;
    this.gnetTvTabColor = gnetTvTabColor;
    this.gnetTvTabColorWhite = gnetTvTabColorWhite;
    this.gnetCommentTabPenImg = gnetCommentTabPenImg;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No-parent form: no layout params come from a parent and the root stays unattached.
   */
  public static GnetLayoutCommentTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the returned root is the layout's own view, then attaches by hand;
   * attachToParent true needs a non-null parent.
   */
  public static GnetLayoutCommentTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_layout_comment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetLayoutCommentTabBinding bind(View rootView) {
    // findViewById also matches the root itself, not only its descendants.
    android.view.View gnetBtCommentTabLaser = rootView.findViewById(R.id.gnetBtCommentTabLaser);
    if (gnetBtCommentTabLaser == null) throw missing(rootView, R.id.gnetBtCommentTabLaser);
    android.view.View gnetBtCommentTabPen = rootView.findViewById(R.id.gnetBtCommentTabPen);
    if (gnetBtCommentTabPen == null) throw missing(rootView, R.id.gnetBtCommentTabPen);
    android.view.View gnetBtCommentTabColor = rootView.findViewById(R.id.gnetBtCommentTabColor);
    if (gnetBtCommentTabColor == null) throw missing(rootView, R.id.gnetBtCommentTabColor);
    // Example: if gnetBtCommentTabEraser is missing, the three button lookups before it succeed,
    // the throw names gnetBtCommentTabEraser and the six later ids go unchecked.
    android.view.View gnetBtCommentTabEraser = rootView.findViewById(R.id.gnetBtCommentTabEraser);
    if (gnetBtCommentTabEraser == null) throw missing(rootView, R.id.gnetBtCommentTabEraser);
    android.view.View gnetBtCommentTabPage = rootView.findViewById(R.id.gnetBtCommentTabPage);
    if (gnetBtCommentTabPage == null) throw missing(rootView, R.id.gnetBtCommentTabPage);
    android.view.View gnetBtCommentTabShape = rootView.findViewById(R.id.gnetBtCommentTabShape);
    if (gnetBtCommentTabShape == null) throw missing(rootView, R.id.gnetBtCommentTabShape);
    android.view.View gnetLlCommentTab = rootView.findViewById(R.id.gnetLlCommentTab);
    if (gnetLlCommentTab == null) throw missing(rootView, R.id.gnetLlCommentTab);
    android.view.View gnetTvTabColor = rootView.findViewById(R.id.gnetTvTabColor);
    if (gnetTvTabColor == null) throw missing(rootView, R.id.gnetTvTabColor);
    android.view.View gnetTvTabColorWhite = rootView.findViewById(R.id.gnetTvTabColorWhite);
    if (gnetTvTabColorWhite == null) throw missing(rootView, R.id.gnetTvTabColorWhite);
    // The only typed lookup in this bind: a non-ImageView under this id throws ClassCastException
    // at the assignment.
    android.widget.ImageView gnetCommentTabPenImg = rootView.findViewById(R.id.gnetCommentTabPenImg);
    if (gnetCommentTabPenImg == null) throw missing(rootView, R.id.gnetCommentTabPenImg);
    // Arguments must follow constructor order; nine are plain View, so a swap would compile
    // unnoticed and bind the wrong views.
    return new GnetLayoutCommentTabBinding(rootView, gnetBtCommentTabLaser, gnetBtCommentTabPen, gnetBtCommentTabColor, gnetBtCommentTabEraser, gnetBtCommentTabPage, gnetBtCommentTabShape, gnetLlCommentTab, gnetTvTabColor, gnetTvTabColorWhite, gnetCommentTabPenImg);
  }

  /**
   * Returns, not throws, the exception; the message carries the full package:type/name of the id.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
