/*
 * Lets a scrollable child inside a ViewPager2 keep its own drags instead of the pager taking them.
 * On each intercepted touch event, onInterceptTouchEvent finds the nearest ViewPager2 ancestor and
 * asks canChildScroll whether the child can move along that pager's axis. It then allows or blocks
 * the pager's interception through requestParentDisallow. RecyclerView and ViewPager2 children
 * answer through the shared isDragging flag: listeners registered on hierarchy changes set it to
 * true, and ACTION_UP or ACTION_CANCEL set it back to false. Other children are checked with
 * canScrollHorizontally or canScrollVertically.
 */
package cn.norvavio.yun.meetingsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content.tool.ViewTool

/**
 * Only the child at index 0 is ever inspected; any further children are ignored by the scroll
 * checks.
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Touch point of the last ACTION_DOWN, in this view's coordinates, used as the origin for move
     * deltas.
     */
    var downX = 0f
    var downY = 0f
    /**
     * Declared nullable, but it is only ever assigned true or false; readers compare with == true,
     * so null would count as not dragging.
     */
    var isDragging: Boolean? = false
    /**
     * Sets the flag only on entering SCROLL_STATE_DRAGGING and never clears it; clearing happens
     * in onInterceptTouchEvent on up or cancel.
     */
    val scrollChangeListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isDragging = true
            }
        }
    }
    /**
     * ViewPager2 counterpart of scrollChangeListener, with the same one-way update of isDragging.
     */
    val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                isDragging = true
            }
        }
    }

    constructor(context: Context) : super(context) {
        val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        // Both callbacks read the host's first child rather than the view passed in, so adding or
        // removing any child acts on whatever sits at index 0.
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.addOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.registerOnPageChangeCallback(pageChangeListener)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.removeOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.unregisterOnPageChangeCallback(pageChangeListener)
                }
            }
        })
    }

    /**
     * Two-argument constructor used when the view is inflated from XML; it installs the same
     * hierarchy listener as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.addOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.registerOnPageChangeCallback(pageChangeListener)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.removeOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.unregisterOnPageChangeCallback(pageChangeListener)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.addOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.registerOnPageChangeCallback(pageChangeListener)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.removeOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.unregisterOnPageChangeCallback(pageChangeListener)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.addOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.registerOnPageChangeCallback(pageChangeListener)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                val hostChild = this@NestedScrollableHost.child
                if (hostChild is RecyclerView) {
                    hostChild.removeOnScrollListener(scrollChangeListener)
                } else if (hostChild is ViewPager2) {
                    hostChild.unregisterOnPageChangeCallback(pageChangeListener)
                }
            }
        })
    }

    private val parentViewPager: ViewPager2?
        /**
         * Walks up the parent chain to the nearest ViewPager2.
         *
         * @return ViewPager2 or null
         */
        get() {
            // Starts from the direct parent. If that parent is not a View, as at the root of a
            // window, no pager is found.
            var v: View? = (parent as? View) ?: return null
            while (v != null && v !is ViewPager2) {
                v = (v.parent as? View)
            }
            // After the loop, v is either a ViewPager2 or null from running off the top, so the
            // safe cast yields the pager or null.
            return v as? ViewPager2
        }

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Only the direct parent is told, but ViewGroup passes the request further up its own parents,
     * so it reaches the ancestor pager.
     */
    fun requestParentDisallow(disallowIntercept: Boolean) {
        Log.d("NestedScrollableHost", "requestParentDisallowInterceptTouchEvent($disallowIntercept)")
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val parentViewPager = parentViewPager
        // Without a pager ancestor the host behaves as a plain FrameLayout.
        if (parentViewPager == null) {
            return super.onInterceptTouchEvent(e)
        }
        // ViewPager2 orientation constants share their values with RecyclerView.HORIZONTAL and
        // VERTICAL, so the comparisons below are valid.
        val orientation = parentViewPager.orientation
        // Probes both directions: a delta of -1 becomes direction 1, and 1 becomes -1 in
        // canScroll. If the child can move neither way, the pager is free to intercept.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            requestParentDisallow(false)
        } else {
            // Blocking at ACTION_DOWN stops the pager from claiming the gesture before any move
            // has been judged.
            if (e.action == MotionEvent.ACTION_DOWN) {
                downX = e.x
                downY = e.y
                requestParentDisallow(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                // For a horizontal pager only dx matters. A drag 30px to the right gives dx = 30,
                // and canScroll then asks canScrollHorizontally(-30). For RecyclerView or
                // ViewPager2 children the delta is not used at all.
                val dx = e.x - downX
                val dy = e.y - downY
                val scaleDx = dx
                val scaleDy = dy
                requestParentDisallow(
                    if (canChildScroll(orientation, if (orientation == RecyclerView.HORIZONTAL) scaleDx else scaleDy)) {
                        true
                    } else {
                        false
                    })
            } else if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                // Clearing the flag here makes the next gesture start as not dragging until a
                // child listener reports a drag again.
                isDragging = false
                requestParentDisallow(false)
            }
        }
        // The host never intercepts for itself beyond what FrameLayout does; it only steers
        // whether the parent may intercept.
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Returns false when there is no child. Otherwise the rule depends on the child's type, as the
     * branches below show.
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        var result = false
        val child = this.child
        if (child != null) {
            // RecyclerView and ViewPager2 children report scrollability through their drag state
            if (child is RecyclerView) {
                result = isDragging == true
            } else if (child is ViewPager2) {
                result = isDragging == true
            } else if (child is ScrollView) {
                // ScrollView and NestedScrollView both extend FrameLayout, so the casts below
                // hold. ViewTool is called only when the child cannot scroll in the asked
                // direction.
                result = canScroll(orientation, delta)
                if (!result) {
                    ViewTool.setScrollViewDragStateFalse(child as FrameLayout)
                }
            } else if (child is NestedScrollView) {
                result = canScroll(orientation, delta)
                if (!result) {
                    ViewTool.setScrollViewDragStateFalse(child as FrameLayout)
                }
            } else {
                result = canScroll(orientation, delta)
            }
        }
        return result
    }

    /**
     * The sign is flipped because a finger moving in the positive direction scrolls content toward
     * the negative one. toInt truncates, so a delta of 0.7 becomes direction 0. Any orientation
     * other than the two handled yields false.
     */
    fun canScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.toInt()
        return when (orientation) {
            RecyclerView.HORIZONTAL -> if (child != null) {
                child!!.canScrollHorizontally(direction)
            } else {
                false
            }
            RecyclerView.VERTICAL -> if (child != null) {
                child!!.canScrollVertically(direction)
            } else {
                false
            }
            else -> false
        }
    }
}
