/*
 * Reads and writes private framework fields through ReflectUtil. This lets callers tune how far a
 * ViewPager2 drag must travel before paging, and read or clear a scroll view's drag flag. The
 * pager's slop lives on its inner RecyclerView, which findTouchSlopView locates among the pager's
 * direct children. Each slop or drag-flag write logs how long the reflection took.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.content.tool

import android.util.Log
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.norvavio.yun.meetingsdk.util.ReflectUtil

class ViewTool {
    companion object {
        const val TAG = "ViewTool"

        /**
         * Returns the first direct RecyclerView child. It returns null when the pager is null or
         * has no such child.
         */
        private fun findTouchSlopView(viewPager2: ViewPager2?): RecyclerView? {
            viewPager2?.let { pagerView ->
                for (i in 0 until pagerView.childCount) {
                    val childAt = pagerView.getChildAt(i)
                    if (childAt is RecyclerView) {
                        return childAt
                    }
                }
            }
            return null
        }

        fun getViewPagerSlop(viewPager: ViewPager2?): Int {
            val tag = System.currentTimeMillis()
            val touchSlopView = findTouchSlopView(viewPager)
            // Falls back to 44 when no inner RecyclerView is found. A value read here can be
            // passed back to setViewPagerSlopSensible to restore it.
            val mTouchSlop = if (touchSlopView != null) ReflectUtil.getValue(touchSlopView, RecyclerView::class.java, "mTouchSlop") as Int else 44
            Log.d(TAG, "setViewPagerSlopSensible costTime: ${System.currentTimeMillis() - tag} ms")
            return mTouchSlop
        }

        /**
         * Does nothing when the pager or its inner RecyclerView is missing. A smaller touchSlop
         * makes the pager start dragging after less finger movement.
         */
        fun setViewPagerSlopSensible(viewPager: ViewPager2?, touchSlop: Int) {
            val tag = System.currentTimeMillis()
            val touchSlopView = findTouchSlopView(viewPager)
            if (touchSlopView != null) {
                ReflectUtil.setValue(touchSlopView, RecyclerView::class.java, "mTouchSlop", touchSlop)
            }
            Log.d(TAG, "setViewPagerSlopSensible costTime: ${System.currentTimeMillis() - tag} ms")
        }

        fun setScrollViewDragStateFalse(scrollView: FrameLayout?) {
            val tag = System.currentTimeMillis()
            // Each branch names the class that declares mIsBeingDragged for the reflective lookup.
            // A null view or any other FrameLayout is left untouched.
            when (scrollView) {
                is NestedScrollView -> {
                    ReflectUtil.setValue(scrollView, NestedScrollView::class.java, "mIsBeingDragged", false)
                }
                is ScrollView -> {
                    ReflectUtil.setValue(scrollView, ScrollView::class.java, "mIsBeingDragged", false)
                }
            }
            Log.d(TAG, "setScrollViewDragStateFalse costTime: ${System.currentTimeMillis() - tag} ms")
        }

        /**
         * Returns the current drag flag. It is false for null or any other type.
         */
        fun getScrollViewDragState(scrollView: FrameLayout?): Boolean {
            return if (scrollView is NestedScrollView) {
                ReflectUtil.getValue(scrollView, NestedScrollView::class.java, "mIsBeingDragged") as Boolean
            } else if (scrollView is ScrollView) {
                ReflectUtil.getValue(scrollView, ScrollView::class.java, "mIsBeingDragged") as Boolean
            } else {
                false
            }
        }
    }
}
