/*
 * Lets chosen child views be dragged around inside this frame, kept within its padding plus fixed
 * margins, and snaps each one to the nearer side edge when it is let go. A ViewDragHelper gets
 * touches through onInterceptTouchEvent and onTouchEvent. Its callback limits positions, accepts
 * only children whose ids were added with addCaptureViewId, and on release saves the final spot in
 * the child's layout params before animating there through computeScroll. While a child is held,
 * the nearest ViewPager2 ancestor (found on global layout while attached) is kept from
 * intercepting touches, and is released when that child is let go.
 */
package cn.norvavio.yun.meetingsdk.ui.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;

import java.util.HashSet;
import java.util.Set;

public class DragFrameLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "DragRelativeLayout";
    /**
     * Ids of children that may be dragged; a HashSet, so adding an id twice has no effect.
     */
    private final Set<Integer> captureViewIds = new HashSet<>();

    private ViewDragHelper mViewDragHelper;
    /**
     * Pixel gap kept from the left and right padding, both when dragging and when snapping.
     */
    private int horizonMargin;
    /**
     * Pixel gap kept from the top and bottom padding while dragging.
     */
    private int verticalMargin;
    private ViewPager2 parentViewPager2;
    /**
     * The child held by the current drag, used on release to tell whether the pager should be
     * freed.
     */
    private View targetView;

    /**
     * When false, dragging leaves ViewPager2's user-input setting alone and only uses
     * requestDisallowInterceptTouchEvent.
     */
    private boolean viewPage2CanScroll = true;

    public DragFrameLayout(Context context) {
        this(context,null);
    }

    /**
     * Goes through the three-argument constructor, which already calls initDragHelper, then calls
     * it again here, so the helper and margins are set up again.
     */
    public DragFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initDragHelper(context);
    }

    public DragFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    private void initDragHelper(final Context context) {
        // The parent chain is not attached yet during construction, so the ViewPager2 ancestor is
        // looked up on layout instead, with the listener registered while attached.
        verticalMargin = context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_view_size_42dp);
        horizonMargin = context.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_margin_12dp);
        // Sensitivity 1.0f is ViewDragHelper's default touch slop.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(@Nullable View child, int left, int dx) {
                if (child == null) {
                    return 0;
                }
                ScreenShareLogger.logValues(left,dx,"clampViewPositionHorizontal: left=",",dx=",TAG);
                // The margin applies whenever the child has layout params; with none, the child
                // may touch the padding.
                int margin = 0;
                ViewGroup.MarginLayoutParams margins;
                if ((margins = (ViewGroup.MarginLayoutParams)child.getLayoutParams()) != null) {
                    margin = horizonMargin;
                }
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // Example: width 1080, child 300, no padding, margin 36 gives the range [36, 744].
                // A proposed left of 800 comes back as 744, and -10 as 36.
                int newLeft = Math.min(Math.max(left, paddingLeft + margin), getWidth() - child.getWidth() - paddingRight - margin);
                Log.d(TAG, "clampViewPositionHorizontal: newLeft=" +newLeft);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(@Nullable View child, int top, int dy) {
                if (child == null) {
                    return 0;
                }
                ScreenShareLogger.logValues(top,dy,"clampViewPositionVertical: top=",",dy=",TAG);
                int margin = 0;
                ViewGroup.MarginLayoutParams margins;
                if ((margins = (ViewGroup.MarginLayoutParams)child.getLayoutParams()) != null) {
                    margin = verticalMargin;
                }
                int paddingBottom = getPaddingBottom();
                int topBound = getPaddingTop() + margin;
                // If the child plus margins is taller than this frame, bottomBound falls below
                // topBound and min() makes bottomBound win.
                int bottomBound = getHeight() - child.getHeight() - paddingBottom - margin;
                int newTop = Math.min(Math.max(top, topBound), bottomBound);
                Log.d(TAG, "clampViewPositionVertical: newTop =" +newTop);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(@Nullable View child) {
                if (child == null) {
                    return 0;
                }
                Log.d(TAG, "getViewHorizontalDragRange: " + (getMeasuredWidth() - child.getMeasuredWidth()));
                // ViewDragHelper only counts horizontal movement toward the touch slop when this
                // range is above zero, so a child as wide as this frame cannot start a drag
                // sideways.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@Nullable View child) {
                if (child == null) {
                    return 0;
                }
                Log.d(TAG, "getViewVerticalDragRange: parentHeight:" + getMeasuredHeight() +
                     " ,childHeight:" + child.getMeasuredHeight() + ". dy:" + (getMeasuredHeight() - child.getMeasuredHeight()));
                // Same rule vertically: a child as tall as this frame returns 0 and cannot start a
                // drag up or down.
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                ScreenShareLogger.logValues(edgeFlags,pointerId,"onEdgeDragStarted: edgeFlags=",",pointerId=",TAG);
            }

            @Override
            public void onViewReleased(@Nullable View releasedChild, float xvel, float yvel) {
                if (releasedChild == null) {
                    return;
                }
                Log.d(TAG, "onViewReleased: xvel=" + xvel + ",yvel=" + yvel);
                final int childId = releasedChild.getId();
                if (captureViewIds.contains(childId)) {
                    int layoutMargins = 0;
                    LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                    // The left edge is chosen when the child's left is less than half the width
                    // minus the child width, capped at 60dp. Example: width 1080, child 200, 60dp
                    // = 180 px, so diff = 360. A left of 300 snaps left; 400 snaps right to 1080 -
                    // 36 - 200 = 844.
                    final int middle = getMeasuredWidth() / 2;
                    final int childWidth = Math.min(
                            releasedChild.getMeasuredWidth(), Dp2Px.convert(context, 60f));
                    final int diff = middle - childWidth;
                    // snap to the nearer horizontal edge
                    if (releasedChild.getLeft() < diff) {
                        layoutMargins = getPaddingLeft() + horizonMargin;
                    } else {
                        layoutMargins = getMeasuredWidth() - horizonMargin - getPaddingRight() - releasedChild.getMeasuredWidth();
                    }
                    if (layoutParams != null) {
                        // FrameLayout places children from padding plus margins, so saving the
                        // target as margins with no gravity keeps the child at its snapped spot
                        // after a later layout pass. Without this, a relayout would move it back.
                        // The padding is taken off because FrameLayout adds it back.
                        layoutParams.leftMargin = layoutMargins - getPaddingLeft();
                        layoutParams.topMargin = releasedChild.getTop() - getPaddingTop();
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        releasedChild.setLayoutParams(layoutParams);
                    }
                    // This only starts the settle; the invalidate leads to computeScroll, which
                    // moves the child step by step.
                    mViewDragHelper.settleCapturedViewAt(layoutMargins, releasedChild.getTop());
                    invalidate();
                }
                if (releasedChild == targetView) {
                    targetView = null;
                    // Clears the drag and hands touch handling back to the pager, matching the
                    // block placed in tryCaptureView.
                    requestParentViewPagerDisallowIntercept(false);
                }
            }

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                if (child == null) {
                    return false;
                }
                Log.d(TAG, "tryCaptureView: pointerId=" +pointerId+ ",child.getId()=" +child.getId() );
                //判断当前view的id，是否是我们新增的id
                int childId = child.getId();
                boolean contains = captureViewIds.contains(childId);
                if (contains) {
                    // Remembers the child and blocks the pager as soon as the capture happens, so
                    // paging cannot take over the drag part way through.
                    targetView = child;
                    requestParentViewPagerDisallowIntercept(true);
                }
                return contains;
            }
        });
    }

    /**
     * Does nothing until onGlobalLayout has found a ViewPager2 ancestor.
     */
    private void requestParentViewPagerDisallowIntercept(boolean requestDisallow) {
        if (parentViewPager2 != null) {
            // When paging has been turned off by setViewPage2CanScroll(false), it is not switched
            // back on when the drag ends.
            if (viewPage2CanScroll) {
                parentViewPager2.setUserInputEnabled(!requestDisallow);
            }
            Log.d(TAG, "parent disallow intercept : " + requestDisallow);
            parentViewPager2.requestDisallowInterceptTouchEvent(requestDisallow);
        }
    }

    /**
     * Only children with a registered id can be captured, so children without an id stay fixed
     * unless that id is added.
     */
    public void addCaptureViewId(int viewId) {
        captureViewIds.add(viewId);
    }

    @Override
    public void computeScroll() {
        Log.d(TAG, "computeScroll: ");
        // Called while drawing; each true result asks for another frame until the settle started
        // in onViewReleased ends.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, because getParent() has no ancestors before attach. It
        // is removed on detach so the observer does not keep this view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // The search runs once it has succeeded; if no ViewPager2 ancestor exists, it runs again
        // on every layout.
        if (parentViewPager2 != null) {
            return;
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ViewPager2) {
                parentViewPager2 = (ViewPager2) parent;
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent: ");
        // The helper returns true once a press on a capturable child moves past the touch slop,
        // taking the rest of the gesture from the children.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: ");
        // The helper only gets events while a child is held; otherwise FrameLayout's default
        // handling applies.
        if (mViewDragHelper.getCapturedView() == null) {
            return super.onTouchEvent(event);
        }else {
            mViewDragHelper.processTouchEvent(event);
            return true;
        }
    }

    /**
     * Only affects later drag starts and releases; it does not change the pager's current input
     * state.
     */
    public void setViewPage2CanScroll(boolean viewPage2CanScroll) {
        this.viewPage2CanScroll = viewPage2CanScroll;
    }
}
