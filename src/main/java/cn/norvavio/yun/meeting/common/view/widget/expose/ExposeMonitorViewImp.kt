/*
 * Tracks whether a view counts as exposed, meaning it passes the isInScreen check and is not
 * reported covered by ViewUtils.isViewCovered, and reports each change to an ExposeMonitorCallback
 * with an ExposeReason. Attach, detach, visibility and focus events come through
 * IExposeMonitorView, and page start and stop come through the lifecycle observer. Scroll and
 * layout changes come from listeners added only when the parent is a RecyclerView. Every path
 * shares the isExpose flag and calls back only when the new state differs from it, so repeated
 * events give no duplicate calls.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

class ExposeMonitorViewImp(
    private val targetView: View,
    exposeParam: ExposeParam,
) : IExposeMonitorView, DefaultLifecycleObserver {

    companion object {
        const val TAG = "ExposeMonitorViewImp"
    }

    /**
     * Optional; when null, the state still changes but nobody is notified.
     */
    private var exposeMonitorCallback: ExposeMonitorCallback? = null

    //是否显示
    private var isExpose: Boolean = false


    //曝光的百分比
    //展示的楼层超过50%的时候进行曝光
    private var exposePercentage: Float = 0.5f

    /**
     * Read once from exposeParam at construction, so later changes to that ExposeParam have no
     * effect here.
     */
    private var mListCoveredPercentage = exposeParam.mListCoveredPercentage


    private fun addOnGlobalLayoutListener() {
        if (targetView.parent is RecyclerView) {
            (targetView.parent as RecyclerView).viewTreeObserver.addOnGlobalLayoutListener(
                onGlobalLayoutListener
            )
        }
    }

    private fun isCheckVisible(): Boolean {
        return targetView.isInScreen(exposePercentage)
    }

    /**
     * Inside a RecyclerView this checks the whole list with the configured percentage rather than
     * the item; any other view is checked itself with 100.
     */
    private fun isCoveredByOtherView(): Boolean {
        return if (targetView.parent is RecyclerView) {
            ViewUtils.isViewCovered(targetView.parent as RecyclerView, mListCoveredPercentage)
        } else {
            ViewUtils.isViewCovered(targetView, 100)
        }
    }

    /**
     * Sets the flag before calling back so the callback sees the new state; callers must already
     * know the view was not exposed.
     */
    private fun postExpose(exposeInfo: ExposeInfo) {
        if (AppUtil.isDebug()) {
            LogUtil.d(TAG, "postExpose | reason = ${exposeInfo.reason}")
        }
        isExpose = true
        exposeMonitorCallback?.onExpose(exposeInfo)
    }

    private fun postUnExpose(exposeInfo: ExposeInfo) {
        if (AppUtil.isDebug()) {
            LogUtil.d(TAG, "postUnExpose | reason = ${exposeInfo.reason}")
        }
        isExpose = false
        exposeMonitorCallback?.onUnExpose(exposeInfo)
    }

    private fun removeOnGlobalLayoutListener() {
        if (targetView.parent is RecyclerView) {
            val recyclerView = (targetView.parent as RecyclerView)
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(
                onGlobalLayoutListener
            )
        }
    }

    private fun removeOnScrollListener() {
        if (targetView.parent is RecyclerView) {
            val recyclerView = (targetView.parent as RecyclerView)
            recyclerView.removeOnScrollListener(onScrollListener)
        }
    }

    private fun setOnScrollListener() {
        if (targetView.parent is RecyclerView) {
            val recyclerView = (targetView.parent as RecyclerView)
            recyclerView.addOnScrollListener(onScrollListener)
        }
    }


    /**
     * Keeps the last scroll delta so that going idle runs a check only after real movement.
     * Example: onScrolled with dx 0 and dy 12, then IDLE, resets both to 0 and checks with
     * SCROLL_EVENT; a second IDLE without scrolling finds 0, 0 and does nothing.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        var offsetX = 0
        var offsetY = 0
        var mScrollState = -1
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollState = newState
            if (offsetX != 0 || offsetY != 0) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    offsetX = 0
                    offsetY = 0
                    checkExposeStatus(ExposeInfo(ExposeReason.SCROLL_EVENT))
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            this.offsetX = dx
            this.offsetY = dy
        }
    }

    /**
     * Acts only when the list's covered result equals isExpose, meaning it contradicts the current
     * state. Covered while exposed unexposes, and uncovered while not exposed exposes; both also
     * need isCheckVisible to pass.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (targetView.parent is RecyclerView) {
            val covered = ViewUtils.isViewCovered(
                targetView.parent as RecyclerView,
                mListCoveredPercentage
            )
            if (covered == isExpose) {
                if ((targetView.parent as RecyclerView).childCount == 0) {
                    // parent view并没有child，没有检测的必要
                    return@OnGlobalLayoutListener
                }
                if (covered && isExpose && isCheckVisible()) {
                    //当前是曝光的，但是被遮住了
                    postUnExpose(ExposeInfo(ExposeReason.LIST_COVERED))
                }
                if (!covered && !isExpose && isCheckVisible()) {
                    //当前没有曝光，但是消失了
                    postExpose(ExposeInfo(ExposeReason.LIST_COVERED_RECOVER))
                }
            }
        }
    }

    /**
     * A null owner or lifecycle leaves page start and stop unobserved.
     */
    override fun addLifecycleObserver(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Recomputes exposure from scratch; on a change it stores and reports it with the given
     * reason.
     */
    fun checkExposeStatus(exposeInfo: ExposeInfo) {
        val exposed = isCheckVisible() && !isCoveredByOtherView()
        val unchanged = (exposed == this.isExpose)
        if (unchanged) {
            return
        }
        this.isExpose = exposed
        if (this.isExpose) {
            postExpose(exposeInfo)
        } else {
            postUnExpose(exposeInfo)
        }
    }

    override fun onAttachedToWindow() {
        // The check is deferred by 50 through ThreadManager, while the listeners below are added
        // at once; an already exposed view goes through checkExposeStatus and may be unexposed.
        ThreadManager.getInstance().runOnUiDelayed(
            {
                if (!isExpose && isCheckVisible() && !isCoveredByOtherView()) {
                    postExpose(ExposeInfo(ExposeReason.ATTACHED_TO_WINDOW))
                } else {
                    checkExposeStatus(ExposeInfo(ExposeReason.ATTACHED_TO_WINDOW))
                }
            }, 50
        )
        setOnScrollListener()
        addOnGlobalLayoutListener()
    }

    /**
     * Reports unexposure before the listeners are removed.
     */
    override fun onDetachedFromWindow() {
        if (isExpose) {
            postUnExpose(ExposeInfo(ExposeReason.DETACHED_FROM_WINDOW))
        }
        removeOnScrollListener()
        removeOnGlobalLayoutListener()
    }

    override fun onStart(owner: LifecycleOwner) {
        checkExposeStatus(ExposeInfo(ExposeReason.ON_PAGE_START))
    }


    override fun onStop(owner: LifecycleOwner) {
        if (isExpose) {
            isExpose = false
            postUnExpose(ExposeInfo(ExposeReason.ON_PAGE_STOP))
        }
    }


    /**
     * Becoming visible exposes only when the screen and cover checks also pass; any other
     * visibility value unexposes without checks.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE && !isExpose && isCheckVisible() && !isCoveredByOtherView()) {
            //被设置为显示状态的时候
            postExpose(ExposeInfo(ExposeReason.VISIBILITY_CHANGED))
        }

        if (visibility != View.VISIBLE && isExpose) {
            //被设置为隐藏状态的时候
            postUnExpose(ExposeInfo(ExposeReason.VISIBILITY_CHANGED))
        }
    }

    /**
     * Gaining focus works like becoming visible; losing it unexposes without checks.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus && isCheckVisible() && !isExpose && !isCoveredByOtherView()) {
            postExpose(ExposeInfo(ExposeReason.WINDOW_FOCUS_CHANGED))
        }

        if (!hasWindowFocus && isExpose) {
            postUnExpose(ExposeInfo(ExposeReason.WINDOW_FOCUS_CHANGED))
        }
    }

    fun setExposeCallback(callback: ExposeMonitorCallback) {
        this.exposeMonitorCallback = callback
    }

    /**
     * Overrides the state without checking the view, and later events may switch it back.
     */
    fun setExposeState(isExposed: Boolean) {
        if (this.isExpose == isExposed) {
            return
        }
        this.isExpose = isExposed
        if (this.isExpose) {
            postExpose(ExposeInfo(ExposeReason.FORCE_CHANGE_STATUS))
        } else {
            postUnExpose(ExposeInfo(ExposeReason.FORCE_CHANGE_STATUS))
        }
    }
}
