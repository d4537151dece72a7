/*
 * Makes selected children draggable only up and down inside a FrameLayout, using a ViewDragHelper
 * whose callback accepts only children whose ids were registered through addCaptureViewId. The
 * touch methods send events to the helper, and the callback keeps the child's left fixed and
 * clamps its top between a margin at the top and one at the bottom. On release the drop position
 * is written into the child's layout params so later layout passes keep it there. A global layout
 * listener, registered while the view is attached, looks for the nearest enclosing ViewPager2 and
 * caches it.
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

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.screenshare.impl.ScreenShareLogger;

import java.util.HashSet;
import java.util.Set;

public class DragVerticalFrameLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "DragVerticalFrameLayout";
    private ViewDragHelper mViewDragHelper;
    /**
     * Ids of the children that may be dragged; tryCaptureView, onViewReleased and onTouchEvent all
     * check it, and being a set it ignores duplicate registrations.
     */
    private final Set<Integer> captureViewIds = new HashSet<>();
    private ViewPager2 parentViewPager2;
    /**
     * One pixel value used as both the top and the bottom clamp margin in
     * clampViewPositionVertical.
     */
    private int verticalMargin;
    private int horizonMargin;
    private View targetView;
    public DragVerticalFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public DragVerticalFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initDragHelper(context);
    }

    public DragVerticalFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper(context);
    }

    /**
     * Reads both dimensions as whole pixels and builds the helper with sensitivity 1.0, so the
     * platform's normal touch slop decides when a drag starts.
     */
    private void initDragHelper(Context context){
        verticalMargin = context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_view_size_42dp);
        horizonMargin = context.getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_margin_12dp);

        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                if(child == null){return false;}
                Log.d(TAG, "tryCaptureView: pointerId=" + pointerId + ",child.getId()=" + child.getId());
                int id = child.getId();
                // A child is captured only if its id is registered, and the captured child is
                // remembered in targetView until it is released.
                boolean isCapture =  captureViewIds.contains(id);
                if(isCapture){
                    targetView = child;
                }
                return isCapture;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Returning the child's current left keeps it where it is horizontally during a drag,
                // so it never moves sideways.
                return child.getLeft();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if(child == null){return 0;}
                ScreenShareLogger.logValues(top,dy,"clampViewPositionVertical: top=",",dy=",TAG);
                // The vertical margin applies only when the child has layout params; otherwise the
                // child may move right up to the padding on either side.
                int dvm = 0;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if(layoutParams != null){
                    dvm = verticalMargin;
                }
                int bottomMargin = dvm ;
                int bottomPadding = getPaddingBottom();
                int topMargin = dvm;
                int topPadding = getPaddingTop();
                // With a margin of 100 px, no padding, a 1000 px parent and a 200 px child, minTop
                // is 100 and maxBottom is 700, so a requested top of 750 becomes 700 and one of 50
                // becomes 100.
                int minTop = topMargin + topPadding;
                int childHeight = child.getHeight();
                int parentHeight = getHeight();
                int maxBottom = parentHeight - childHeight - bottomPadding - bottomMargin;
                // If the child is too tall for the room left, maxBottom falls below minTop and the
                // outer min lets maxBottom win.
                int newTop = Math.min(Math.max(top,minTop),maxBottom);
                Log.d(TAG, "clampViewPositionVertical: newTop =" + newTop);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A zero horizontal range means sideways finger motion never counts toward the
                // touch slop, so only vertical movement can start a drag.
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                if(child == null){return 0;}
                // A positive range lets vertical movement past the slop capture the child; a child
                // as tall as the parent gives zero and cannot be dragged that way.
                int parentHeight = getMeasuredHeight();
                int childHeight = child.getMeasuredHeight();
                int dy = parentHeight - childHeight;
                Log.d(TAG, "getViewVerticalDragRange: parentHeight:" + parentHeight + " ,childHeight:" + childHeight + ". dy:" + dy);
                return dy;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                ScreenShareLogger.logValues(edgeFlags,pointerId,"onEdgeDragStarted: edgeFlags=",",pointerId=",TAG);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                if(releasedChild == null){return;}
                Log.d(TAG, "onViewReleased: xvel=" + xvel + ",yvel=" + yvel);
                int id = releasedChild.getId();
                if(captureViewIds.contains(id)){
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                    if(layoutParams != null){
                        // FrameLayout places the child at the top padding plus topMargin, so
                        // storing the drop point this way keeps the child where it was left on the
                        // next layout.
                        layoutParams.topMargin = releasedChild.getTop() - getPaddingTop();
                        layoutParams.gravity = layoutParams.gravity == -1 ? Gravity.NO_GRAVITY : (layoutParams.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);    //首先要取消竖直方向的gravity 否则跟初始化时的location绑定，无法改变
                        releasedChild.setLayoutParams(layoutParams);
                    }
                    // settleCapturedViewAt may only be called from onViewReleased. It targets the
                    // drop point at the child's current left, and computeScroll drives any remaining motion.
                    mViewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), releasedChild.getTop());
                    invalidate();
                }
                // Clears the remembered child so targetView refers only to a drag in progress.
                if(releasedChild == targetView){
                    targetView = null;
                }
            }
        });
    }

    /**
     * Must be called with the child's id before touches on that child can drag it.
     */
    public void addCaptureViewId(int viewId){
        captureViewIds.add(viewId);
    }

    @Override
    public void computeScroll() {
        Log.d(TAG, "computeScroll: ");
        // Advances any settle motion by one step and invalidates so the next frame calls this
        // method again until settling ends.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and removed on detach, so the view tree
        // observer does not keep calling a detached layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // The search stops for good once an ancestor has been found; until then it runs on every
        // layout pass.
        if(parentViewPager2 != null){
            return;
        }
        ViewParent parent = getParent();
        // Walks up the parents and stops at the nearest ViewPager2.
        while (parent != null) {
            if (parent instanceof ViewPager2) {
                parentViewPager2 = (ViewPager2) parent;
                break;
            }
            parent = parent.getParent();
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
        // Returns true once the helper has captured a registered child during a vertical drag, so
        // the child stops receiving the rest of the gesture.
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
        // The helper captures a view while intercepting, or here when the event lands on a
        // registered child. Once a view is captured, every later event of the gesture goes to the
        // helper and is consumed here.
        View capturedView = mViewDragHelper.getCapturedView();
        if(capturedView == null){    //子view位没有被触摸
            // Only a registered child under the finger makes this layout take the event; anything
            // else goes to the FrameLayout default.
            View child = mViewDragHelper.findTopChildUnder((int) event.getX(), (int) event.getY());
            if(child == null || !captureViewIds.contains(child.getId())){
                return super.onTouchEvent(event);
            }
        }
        mViewDragHelper.processTouchEvent(event);
        return true;
    }
}
