/*
 * Detects when RecyclerView items cross a visible-area threshold and reports each change once
 * through a callback. onItemVisibilityChange installs scroll and child attach/detach listeners,
 * plus optional global layout and window focus listeners. Each of these triggers
 * checkRecyclerViewItemVisibility, which measures every attached child with isInScreen. The
 * callback fires only when an adapter position enters or leaves visibleAdapterIndexs. When the
 * RecyclerView detaches from the window, the listeners it added are removed. visibleAdapterIndexs
 * and the scratch Rect are file-level, so every RecyclerView using these functions shares them.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedHashSet

/**
 * 描述：view 曝光监听
 */

val visibleAdapterIndexs: MutableSet<Int> = LinkedHashSet()

/**
 * Scratch rect reused by isInScreen; its contents are overwritten on every call.
 */
val viewLocalVisibleRect = Rect()
/**
 * 判断是否完全暴露
 *      + view的宽高是否无被父容器遮挡
 *
 */

fun View.isCover(): Boolean {
    // Returns true when no part of the view is visible on screen or it is clipped in either
    // dimension; e.g. measured 100x200 but globally visible 100x150 counts as covered.
    val rect = Rect()
    return !getGlobalVisibleRect(rect) || rect.width() < measuredWidth || rect.height() < measuredHeight
}

/**
 * 判断是否可见
 *      + 是否attach到window
 *      + 可见面积/view的整体大小 >= percent
 */
fun View.isInScreen(percent: Float = 0.5f): Boolean {
    // Detached or non-VISIBLE views are reported as not on screen without measuring.
    return if (!ViewCompat.isAttachedToWindow(this) || visibility != View.VISIBLE) {
        false
    } else {
        val localVisible = getLocalVisibleRect(viewLocalVisibleRect)
        // Example: a 200x100 view with a 200x40 visible part gives 8000 against 20000 * 0.5 =
        // 10000, so it is not in screen at the default percent.
        val exposeArea = viewLocalVisibleRect.height() * viewLocalVisibleRect.width()
        val fullArea = width * height
        localVisible &&
                exposeArea >=
                fullArea * percent
    }
}

private fun checkRecyclerViewItemVisibility(
    recyclerView: RecyclerView? ,
    percent: Float = 0.5f ,
    callback: (itemView: View , adapterIndex: Int , visible: Boolean) -> Unit ,
) {
    recyclerView ?: return
    val childCount = recyclerView.childCount
    for (i in 0 until childCount) {
        val childAt = recyclerView.getChildAt(i)
        val adapterIndex = recyclerView.getChildAdapterPosition(childAt)
        // Children without a known adapter position are skipped, so they neither enter nor leave
        // the visible set on this pass.
        if (RecyclerView.NO_POSITION == adapterIndex) {
            continue
        }

        when {
            childAt.isInScreen(percent) -> {
                // The callback runs only on transitions: an already-recorded position that stays
                // visible, or an unrecorded one that stays hidden, produces nothing.
                if (!visibleAdapterIndexs.contains(adapterIndex)) {
                    callback.invoke(childAt , adapterIndex , true)
                    visibleAdapterIndexs.add(adapterIndex)
                }
            }

            else -> {
                if (visibleAdapterIndexs.contains(adapterIndex)) {
                    callback.invoke(childAt , adapterIndex , false)
                    visibleAdapterIndexs.remove(adapterIndex)
                }
            }
        }
    }
}


fun RecyclerView.onItemVisibilityChange(
    percent: Float = 0.5f,
    isSupportWindowFocusMonitor: Boolean = false,
    isSupportGlobalLayoutMonitor: Boolean = false,
    block: (itemView: View, adapterIndex: Int, visible: Boolean) -> Unit
) {
    // The tag is used only for logging; every trigger runs the same full pass over attached
    // children.
    val checkVisibility = { tag: String ->
        Log.d("onItemVisibilityChange", "checkVisibility | tag = $tag")
        checkRecyclerViewItemVisibility(this, percent, block)
    }

    /**
     * 滚动监听
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {

        // offsetX and offsetY hold the last onScrolled delta, not a running total; mScrollState
        // starts at -1 until the first state change.
        var offsetX: Int = 0
        var offsetY: Int = 0
        var mScrollState: Int = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollState = newState
            // Rechecks at idle only if the last onScrolled reported movement, then resets the
            // offsets so a later idle without movement does not recheck.
            if (offsetX != 0 || offsetY != 0) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    offsetX = 0
                    offsetY = 0
                    checkVisibility("onScrollStateChanged")
                }
            }
        }

        // Only records the scroll delta; visibility is checked when scrolling settles to idle, not
        // on every frame.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            offsetX = dx
            offsetY = dy

            if (dy == 0 && dx == 0) {
                return
            }
            if (mScrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dx) <= 50) {
                Math.abs(dy)
            }
        }

    }
    addOnScrollListener(scrollListener)
    /**
     * Window 的焦点监听
     */
    var globalWindowFocusChangeListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    var globalLayoutMonitor: ViewTreeObserver.OnGlobalLayoutListener? = null
    // The listener is always built but registered only when its flag is set; the captured
    // reference is what onViewDetachedFromWindow uses to remove it.
    ViewTreeObserver.OnGlobalLayoutListener {
        checkVisibility("OnGlobalLayoutListener")
    }.apply {
        if (isSupportGlobalLayoutMonitor) {
            globalLayoutMonitor = this
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }
    ViewTreeObserver.OnWindowFocusChangeListener {
        checkVisibility("OnWindowFocusChangeListener --> $it")
    }.apply {
        if (isSupportWindowFocusMonitor) {
            // Same pattern as the layout listener: stored for later removal, then registered only
            // when enabled.
            this.also { globalWindowFocusChangeListener = it }.let(viewTreeObserver::addOnWindowFocusChangeListener)
        }
    }
    /**
     * Recyclerview 子view Attach 到 Window的事件监听
     */
    val childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // Attaching or detaching any child triggers a full pass.
        override fun onChildViewAttachedToWindow(view: View) {
            checkVisibility("onChildViewAttachedToWindow")
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            checkVisibility("onChildViewDetachedFromWindow")
        }
    }
    addOnChildAttachStateChangeListener(childAttachStateChangeListener)
    val recyclerViewAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v !is RecyclerView) return
            checkVisibility("onViewAttachedToWindow")
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v !is RecyclerView) return
            // Cleanup also removes this attach listener itself, so reattaching the same
            // RecyclerView later does not restore monitoring unless onItemVisibilityChange is
            // called again.
            v.removeOnScrollListener(scrollListener)
            globalWindowFocusChangeListener?.let(viewTreeObserver::removeOnWindowFocusChangeListener)
            globalLayoutMonitor?.let(viewTreeObserver::removeOnGlobalLayoutListener)
            this@onItemVisibilityChange.removeOnAttachStateChangeListener(this)
            this@onItemVisibilityChange.removeOnChildAttachStateChangeListener(childAttachStateChangeListener)
        }
    }
    addOnAttachStateChangeListener(recyclerViewAttachStateChangeListener)
}
