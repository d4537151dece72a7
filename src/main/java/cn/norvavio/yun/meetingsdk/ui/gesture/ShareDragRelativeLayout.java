/*
 * Lets one child, the one with id ll_opt_bt, be dragged vertically inside a RelativeLayout, using
 * a ViewDragHelper driven by the touch methods. The callback keeps the child's left fixed and
 * clamps its top between two margins read from dimension resources. On release the top is stored
 * as the child's top margin, and the parent-top and parent-bottom alignment rules are removed, so
 * later layout passes keep the child where it was dropped.
 */
package cn.norvavio.yun.meetingsdk.ui.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;

public class ShareDragRelativeLayout extends RelativeLayout {

    private static final String TAG = "ShareDragRelativeLayout";
    private ViewDragHelper mViewDragHelper;
    /**
     * Pixel gap kept above the dragged child; docBarBottomMargin is the gap kept below it.
     */
    private int docBarTopMargin;
    private int docBarBottomMargin;
    public ShareDragRelativeLayout(@NonNull Context context) {
        this(context,null);
    }

    public ShareDragRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initDragHelper(context);
    }

    public ShareDragRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    private void initDragHelper(Context context){
        // getDimension returns a float and the cast drops any fraction instead of rounding it.
        docBarTopMargin = (int)context.getResources().getDimension(MeetingSdkResources.dimen.meetingsdk_doc_bar_top_margin_drag);
        docBarBottomMargin = (int)context.getResources().getDimension(MeetingSdkResources.dimen.meetingsdk_doc_bar_bottom_margin_drag);
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the child with this id can be captured; every other child is refused.
                if(child.getId() == MeetingSdkResources.id.ll_opt_bt){
                    Log.d(TAG, "tryCaptureView ｜ view is tv_quit_fullscreen");
                    return true;
                } else {
                    Log.d(TAG, "tryCaptureView ｜ view un know");
                    return false;
                }
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                Log.d(TAG, "clampViewPositionHorizontal");
                // Keeps the left unchanged, so even a capture started by sideways motion moves the
                // child only vertically.
                return child.getLeft();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                ScreenShareLogger.logValues(top,dy,"clampViewPositionVertical: top=",",dy=",TAG);
                int dvtm = docBarTopMargin;
                int dvbm =  docBarBottomMargin;
                int bottomPadding = getPaddingBottom();
                int topMargin = dvtm;
                int topPadding = getPaddingTop();
                // With a 60 px top margin, an 80 px bottom margin, 10 px padding at top and
                // bottom, a 1200 px parent and a 100 px child, minTop is 70 and maxBottom is 1010,
                // so a requested top of 5 becomes 70.
                int minTop = topMargin + topPadding;
                int childHeight = child.getHeight();
                int parentHeight = getHeight();
                int maxBottom = parentHeight - childHeight - bottomPadding - dvbm;
                // When the child does not fit between the two limits, maxBottom is below minTop
                // and the min makes maxBottom the result.
                int newTop = Math.min(Math.max(top,minTop),maxBottom);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                Log.d(TAG, "getViewHorizontalDragRange: " + (getMeasuredWidth() - child.getMeasuredWidth()));
                // Unlike the vertical-only layout, this gives a horizontal range, so sideways
                // motion past the touch slop can also capture the child, though
                // clampViewPositionHorizontal keeps it from moving sideways.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                int parentHeight = getMeasuredHeight();
                int childHeight = child.getMeasuredHeight();
                int dy = parentHeight - childHeight;
                Log.d(TAG, "getViewVerticalDragRange: parentHeight:" + parentHeight + " ,childHeight:" + childHeight + ". dy:" + dy);
                return dy;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                Log.d(TAG, "onViewReleased: xvel=" + xvel + ",yvel=" + yvel);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                if(layoutParams != null){
                    // Storing the top relative to the padding matches how RelativeLayout positions
                    // a child with no vertical rules.
                    layoutParams.topMargin = releasedChild.getTop() - getPaddingTop();
                    // With either rule left in place, the child would be pinned to the parent's
                    // top or bottom edge and the new topMargin would not decide its position.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    releasedChild.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        Log.d(TAG, "computeScroll: ");
        // Advances any settle motion the helper has in progress and invalidates until it reports
        // that none remains.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 判断是否要拦截TouchEvent
     *
     * @param ev ev
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent: ");
        // The helper decides; it intercepts once it has captured the ll_opt_bt child, so that
        // child stops receiving the rest of the gesture.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * 处理 ViewDragHelper 接收到的触摸事件
     *
     * @param event event
     * @return 是否消费事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: ");
        // Events reach the helper once it has captured a view, or when they land on the draggable
        // child. Otherwise the base class handles them.
        View capturedView = mViewDragHelper.getCapturedView();
        if(capturedView == null){    //子view位没有被触摸
            // Only a touch landing on the ll_opt_bt child brings this layout into the drag;
            // touches elsewhere keep RelativeLayout's default handling.
            View child = mViewDragHelper.findTopChildUnder((int) event.getX(), (int) event.getY());
            if(child == null || child.getId() != MeetingSdkResources.id.ll_opt_bt){
                return super.onTouchEvent(event);
            }
        }
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

}
