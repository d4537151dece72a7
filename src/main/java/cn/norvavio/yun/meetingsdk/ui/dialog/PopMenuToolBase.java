/*
 * Shared helper for anchored menu popups built on CommonPopupWindow: window and layoutGravity are
 * not assigned here and must be set before the show methods do anything. The show methods pick
 * gravity values from the locale's layout direction, reposition the ShadowViewCard triangle to
 * point at the anchor, then show the window relative to that anchor. The RTL check reads the
 * activity's first configured locale and is pushed recursively onto the popup content. isFastClick
 * throttles clicks to one per 300 ms.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard;

public class PopMenuToolBase {
   protected Activity activity;
   protected CommonPopupWindow window;
   protected LayoutGravity layoutGravity;
   protected long windowWidth;
   private long lastClickTime = 0;

   public PopMenuToolBase(Activity activity) {
      this.activity = activity;
   }

   /**
    * Returns without closing anything if the activity is already destroyed; otherwise the activity
    * reference is dropped before the popup is dismissed.
    */
   public void dismiss() {
      if (AppUtil.isDestroy(activity)) {
         return;
      }
      activity = null;

      if (null != window && null != window.getPopupWindow()) {
         window.getPopupWindow().dismiss();
      }
   }

   public Activity getActivity() {
      return activity;
   }

   /**
    * 当前语言区域的布局方向是否为 RTL。
    */
   public boolean isRtlLayout() {
      if (AppUtil.isDestroy(activity)) {
         return false;
      }
      Locale locale;
      // getLocales is available from API 24; older versions read the single locale field instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         locale = activity.getResources().getConfiguration().getLocales().get(0);
      } else {
         locale = activity.getResources().getConfiguration().locale;
      }
      return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
   }

   public boolean isAnchorOnLayoutStartSide(View anchor) {
      return isRtlLayout();
   }

   /**
    * 递归为视图及其子视图应用当前布局方向。
    */
   private void applyLayoutDirection(View view) {
      // Visits every descendant; isRtlLayout is re-evaluated per view but gives the same answer
      // throughout one call.
      if (view == null) {
         return;
      }
      int layoutDirection = isRtlLayout() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
      view.setLayoutDirection(layoutDirection);
      if (view instanceof ViewGroup) {
         ViewGroup viewGroup = (ViewGroup) view;
         int childCount = viewGroup.getChildCount();
         for (int i = 0; i < childCount; i++) {
            applyLayoutDirection(viewGroup.getChildAt(i));
         }
      }
   }

   /**
    * Depth-first search in child order, returning the first card found or null if none exists.
    */
   private ShadowViewCard findShadowViewCard(View view) {
      if (view instanceof ShadowViewCard) {
         return (ShadowViewCard) view;
      }
      if (view instanceof ViewGroup) {
         ViewGroup viewGroup = (ViewGroup) view;
         for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ShadowViewCard card = findShadowViewCard(viewGroup.getChildAt(i));
            if (card != null) {
               return card;
            }
         }
      }
      return null;
   }

   /**
    * 为弹窗 {@code contentView} 应用布局方向。
    */
   public void applyPopupContentLayoutDirection() {
      if (window == null) {
         return;
      }
      applyLayoutDirection(window.getContentView());
   }

   /**
    * Places the popup below the anchor, mirroring the horizontal alignment for RTL.
    */
   public void applyTopBarAnchorGravity(View anchor) {
      // Sets horizontal 1 for RTL and 4 otherwise, with vertical 128; these horizontal values
      // select the branches in updateTrianglePosition.
      if (layoutGravity == null) {
         return;
      }
      if (isRtlLayout()) {
         layoutGravity.setHoriGravity(1);
      } else {
         layoutGravity.setHoriGravity(4);
      }
      layoutGravity.setVertGravity(128);
   }

   /** 是否显示 */
   public boolean isShow() {
      if (null != window && null != window.getPopupWindow()) {
         return window.getPopupWindow().isShowing();
      }
      return false;
   }

   public boolean isShowing() {
      return isShow();
   }

   /**
    * A click within 300 ms of the last accepted one is reported fast and does not update
    * lastClickTime, so the window counts from the last accepted click: clicks at 0, 200 and 350 ms
    * give false, true, false. Synchronisation makes concurrent callers compare against one
    * timestamp.
    */
   public synchronized boolean isFastClick() {

      boolean isFastClick = true;
      long time = System.currentTimeMillis();
      if (time - lastClickTime < 300) {//统一设置300ms
         isFastClick = true;
      } else {
         lastClickTime = time;
         isFastClick = false;
      }
      return isFastClick;
   }

   public void showBelowTitleAreaAnchor(View anchor, int top, int right) {
      if (window == null || anchor == null || layoutGravity == null) {
         return;
      }
      // RTL uses horizontal 4 and LTR 256, with vertical 128; the triangle is updated before
      // showing so it matches the gravity just set.
      if (isRtlLayout()) {
         layoutGravity.setHoriGravity(4);
      } else {
         layoutGravity.setHoriGravity(256);
      }
      layoutGravity.setVertGravity(128);
      updateTrianglePosition(anchor);
      window.showBashOfAnchor(anchor, layoutGravity, top, right, false);
   }

   public void showBelowTopBarAnchor(View anchor, int top, int right) {
      if (window == null || anchor == null || layoutGravity == null) {
         return;
      }
      applyTopBarAnchorGravity(anchor);
      updateTrianglePosition(anchor);
      // RTL goes through the edge-aligned show call instead of the gravity-based one, though the
      // gravity is still set for the triangle.
      if (isRtlLayout()) {
         window.showEdgeAlignedBelowAnchor(anchor, true, top, right, false);
      } else {
         window.showBashOfAnchor(anchor, layoutGravity, top, right, false);
      }
   }

   /**
    * Bottom bar: shows the popup horizontally centered above the anchor.
    */
   public void showCenteredAboveBottomBarAnchor(View anchor, int bottomMarginPx) {
      if (window == null || anchor == null) {
         return;
      }
      // Only the content's layout direction is applied here; gravity and triangle are untouched,
      // so a null layoutGravity does not block this path.
      applyPopupContentLayoutDirection();
      window.showCenteredHorizontallyAboveAnchor(anchor, bottomMarginPx, false);
   }

   public void updateTrianglePosition(View anchor) {
      if (window == null || anchor == null || AppUtil.isDestroy(activity) || layoutGravity == null) {
         return;
      }
      View popupContent = window.getContentView();
      ShadowViewCard shadowCard = findShadowViewCard(popupContent);
      if (shadowCard == null) {
         return;
      }
      applyLayoutDirection(popupContent);

      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      int screenWidthPx = dm.widthPixels;
      // Measures the popup against the full screen width; a result of 0 or less leaves the
      // triangle unchanged.
      int popupWidthPx = window.measurePopupContent(screenWidthPx);
      if (popupWidthPx <= 0) {
         return;
      }
      int anchorWidthPx = anchor.getWidth();
      // Falls back to the measured width when the anchor has not been laid out yet.
      if (anchorWidthPx <= 0) {
         anchorWidthPx = anchor.getMeasuredWidth();
      }
      int sleepPx = shadowCard.getPaddingLeft();
      int tri;
      int hori = layoutGravity.getHoriParam();
      // Example with anchor 100 px, popup 300 px and card left padding 12: horizontal 1 gives
      // 50-12=38, horizontal 4 gives 300-50-12=238, and any other value uses the popup centre,
      // 150-12=138.
      if (hori == 1) {
         tri = anchorWidthPx / 2 - sleepPx;
      } else if (hori == 4) {
         int anchorCenterFromContentRight = popupWidthPx - anchorWidthPx / 2;
         tri = anchorCenterFromContentRight - sleepPx;
      } else {
         int anchorCenterFromContentLeft = popupWidthPx / 2;
         tri = anchorCenterFromContentLeft - sleepPx;
      }
      // The same 8 dp value is passed for both margins, converted to pixels for this activity.
      int margin = Dp2Px.convert(activity, 8f);
      shadowCard.setTriangleInfo(48, tri, margin, margin);
   }
}
