/*
 * Binds the main comment panel layout to fourteen required views: eight held as plain View, four
 * custom comment views (drag layout, bottom tab view, background view, more view), a CardView and
 * the page info TextView. Both inflate overloads end in bind(), which checks each id in a fixed
 * order with findViewById and throws a NullPointerException for the first absent one. A returned
 * binding therefore holds non-null references in all fourteen final fields.
 */
package com.cydelix.tangmeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.cydelix.tangmeeting.R;

/** View binding of layout/gnet_layout_comment.xml: the views its callers use, by id. */
public final class GnetLayoutCommentBinding implements ViewBinding {
  /**
   * Root stays typed as View, so bind() accepts any view whose subtree holds the fourteen ids.
   */
  private final View rootView;

  /**
   * Fields typed as plain View expose only View methods; a caller needing a subtype must cast
   * itself, and bind() does not check the class of these.
   */
  public final android.view.View gnetCommentCloseBtn;

  public final android.view.View gnetCommentMoreBtn;

  public final com.cydelix.meeting.comment.view.CommentDragLayout gnetCommentDrag;

  public final android.view.View gnetTopBarPage;

  public final android.view.View gnetCommentBgBtn;

  public final com.cydelix.meeting.comment.view.CommentTabView gnetCommentTabBottom;

  public final android.view.View gnetTvPageLast;

  public final android.view.View gnetTvPageNext;

  public final androidx.cardview.widget.CardView gnetCommentBtn;

  public final com.cydelix.meeting.comment.view.CommentBackgroundView gnetCommentBackground;

  public final com.cydelix.meeting.comment.view.CommentMoreView gnetCommentMore;

  public final android.view.View gnetCommentLoading;

  public final android.view.View gnetCommentBtnImg;

  public final android.widget.TextView gnetCommentPageInfo;

  /**
   * Private: instances come only from bind(), after every argument was checked for null.
   */
  private GnetLayoutCommentBinding(View rootView, android.view.View gnetCommentCloseBtn, android.view.View gnetCommentMoreBtn, com.cydelix.meeting.comment.view.CommentDragLayout gnetCommentDrag, android.view.View gnetTopBarPage, android.view.View gnetCommentBgBtn, com.cydelix.meeting.comment.view.CommentTabView gnetCommentTabBottom, android.view.View gnetTvPageLast, android.view.View gnetTvPageNext, androidx.cardview.widget.CardView gnetCommentBtn, com.cydelix.meeting.comment.view.CommentBackgroundView gnetCommentBackground, com.cydelix.meeting.comment.view.CommentMoreView gnetCommentMore, android.view.View gnetCommentLoading, android.view.View gnetCommentBtnImg, android.widget.TextView gnetCommentPageInfo) {
    this.rootView = rootView;
    this.gnetCommentCloseBtn = gnetCommentCloseBtn;
    this.gnetCommentMoreBtn = gnetCommentMoreBtn;
    this.gnetCommentDrag = gnetCommentDrag;
    this.gnetTopBarPage = gnetTopBarPage;
    this.gnetCommentBgBtn = gnetCommentBgBtn;
    this.gnetCommentTabBottom = gnetCommentTabBottom;
    this.gnetTvPageLast = gnetTvPageLast;
    this.gnetTvPageNext = gnetTvPageNext;
    this.gnetCommentBtn = gnetCommentBtn;
    this.gnetCommentBackground = gnetCommentBackground;
    this.gnetCommentMore = gnetCommentMore;
    this.gnetCommentLoading = gnetCommentLoading;
    this.gnetCommentBtnImg = gnetCommentBtnImg;
    this.gnetCommentPageInfo = gnetCommentPageInfo;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No-parent form: the root gets no layout params generated from a parent and is not attached.
   */
  public static GnetLayoutCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached and then attached by hand so bind() gets the layout root; attachToParent
   * true with a null parent throws in addView.
   */
  public static GnetLayoutCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gnet_layout_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GnetLayoutCommentBinding bind(View rootView) {
    // findViewById matches the root itself as well as its descendants.
    android.view.View gnetCommentCloseBtn = rootView.findViewById(R.id.gnetCommentCloseBtn);
    if (gnetCommentCloseBtn == null) throw missing(rootView, R.id.gnetCommentCloseBtn);
    android.view.View gnetCommentMoreBtn = rootView.findViewById(R.id.gnetCommentMoreBtn);
    if (gnetCommentMoreBtn == null) throw missing(rootView, R.id.gnetCommentMoreBtn);
    // Assigning to CommentDragLayout casts the found view; a view of another class under this id
    // throws ClassCastException rather than the missing-view error.
    com.cydelix.meeting.comment.view.CommentDragLayout gnetCommentDrag = rootView.findViewById(R.id.gnetCommentDrag);
    if (gnetCommentDrag == null) throw missing(rootView, R.id.gnetCommentDrag);
    android.view.View gnetTopBarPage = rootView.findViewById(R.id.gnetTopBarPage);
    if (gnetTopBarPage == null) throw missing(rootView, R.id.gnetTopBarPage);
    android.view.View gnetCommentBgBtn = rootView.findViewById(R.id.gnetCommentBgBtn);
    if (gnetCommentBgBtn == null) throw missing(rootView, R.id.gnetCommentBgBtn);
    com.cydelix.meeting.comment.view.CommentTabView gnetCommentTabBottom = rootView.findViewById(R.id.gnetCommentTabBottom);
    if (gnetCommentTabBottom == null) throw missing(rootView, R.id.gnetCommentTabBottom);
    android.view.View gnetTvPageLast = rootView.findViewById(R.id.gnetTvPageLast);
    if (gnetTvPageLast == null) throw missing(rootView, R.id.gnetTvPageLast);
    android.view.View gnetTvPageNext = rootView.findViewById(R.id.gnetTvPageNext);
    if (gnetTvPageNext == null) throw missing(rootView, R.id.gnetTvPageNext);
    androidx.cardview.widget.CardView gnetCommentBtn = rootView.findViewById(R.id.gnetCommentBtn);
    if (gnetCommentBtn == null) throw missing(rootView, R.id.gnetCommentBtn);
    // Example: if the layout lacks gnetCommentBackground, the nine views above were found, this
    // check throws naming gnetCommentBackground, and the last four ids are never checked.
    com.cydelix.meeting.comment.view.CommentBackgroundView gnetCommentBackground = rootView.findViewById(R.id.gnetCommentBackground);
    if (gnetCommentBackground == null) throw missing(rootView, R.id.gnetCommentBackground);
    com.cydelix.meeting.comment.view.CommentMoreView gnetCommentMore = rootView.findViewById(R.id.gnetCommentMore);
    if (gnetCommentMore == null) throw missing(rootView, R.id.gnetCommentMore);
    android.view.View gnetCommentLoading = rootView.findViewById(R.id.gnetCommentLoading);
    if (gnetCommentLoading == null) throw missing(rootView, R.id.gnetCommentLoading);
    android.view.View gnetCommentBtnImg = rootView.findViewById(R.id.gnetCommentBtnImg);
    if (gnetCommentBtnImg == null) throw missing(rootView, R.id.gnetCommentBtnImg);
    android.widget.TextView gnetCommentPageInfo = rootView.findViewById(R.id.gnetCommentPageInfo);
    if (gnetCommentPageInfo == null) throw missing(rootView, R.id.gnetCommentPageInfo);
    // Argument order must follow the constructor's parameter order; swapping two View arguments
    // would still compile but bind the wrong views.
    return new GnetLayoutCommentBinding(rootView, gnetCommentCloseBtn, gnetCommentMoreBtn, gnetCommentDrag, gnetTopBarPage, gnetCommentBgBtn, gnetCommentTabBottom, gnetTvPageLast, gnetTvPageNext, gnetCommentBtn, gnetCommentBackground, gnetCommentMore, gnetCommentLoading, gnetCommentBtnImg, gnetCommentPageInfo);
  }

  /**
   * getResourceName gives the package:type/name form; it throws Resources.NotFoundException if the
   * id is unknown to these resources.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
