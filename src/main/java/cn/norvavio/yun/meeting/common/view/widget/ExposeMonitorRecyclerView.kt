/*
 * Reports which adapter positions of this RecyclerView are on screen to a registered listener.
 * Lifecycle, visibility, window-focus and scroll-stop events post MSG_CHECK_VISIBLE to a private
 * HandlerThread, which hands the work back to the UI thread through ThreadManager.runOnUi, where
 * checkRecyclerViewItemVisibility rebuilds the shared visibleAdapterIndexs set.
 * onItemVisibilityChange must be called first: it turns on isNeedCheckVisible, adds the scroll
 * listener and creates the handler thread, and without it every hook returns early or finds a null
 * handler. Hiding the view or losing window focus clears the set and notifies at once, with no
 * message posted.
 */
package cn.norvavio.yun.meeting.common.view.widget

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeReason
import cn.norvavio.yun.meeting.common.view.widget.expose.ViewUtils
import cn.norvavio.yun.meeting.common.view.widget.expose.isInScreen
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

open class ExposeMonitorRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "ExposeMonitorRecyclerView"
        /**
         * The only message code the handler acts on; any other what value is consumed and ignored.
         */
        const val MSG_CHECK_VISIBLE = 0x01
    }

    interface OnItemVisibleListener {
        /**
         * @param visibleAdapterIndexs 可见的item对应adapter_index
         */
        fun onListVisibleItemsChange(visibleAdapterIndexs: Set<Int>, reason: ExposeReason)
    }

    /**
     * 只再有OnItemVisibleListener时才做检测
     */
    private var isNeedCheckVisible = false

    private var onItemVisibleListener: OnItemVisibleListener? = null
    private var visibleCheckHandlerThread: HandlerThread? = null
    private var visibleCheckHandler: Handler? = null
    /**
     * Threshold handed to isInScreen for each child; replaced by the percent argument of
     * onItemVisibilityChange.
     */
    private var itemVisiblePercent = 0.5f
    /**
     * When false, onWindowFocusChanged does nothing beyond logging, even after registration.
     */
    private var isSupportWindowFocusMonitor = false
    /**
     * One mutable set reused on every check and passed by reference to the listener, so a later
     * check clears and refills the same object the listener received.
     */
    private val visibleAdapterIndexs = mutableSetOf<Int>()

    private val scrollListener = object : OnScrollListener() {

        // These hold only the latest dx and dy from onScrolled, not a running total; any non-zero
        // delta marks that a real scroll happened.
        var offsetX = 0
        var offsetY = 0
        var mScrollState = -1 // 状态变量，用于跟踪滚动状态

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 在滚动过程中记录偏移量
            offsetX = dx
            offsetY = dy
        }

        /**
         * 状态值
         * public static final int SCROLL_STATE_IDLE = 0;
         * public static final int SCROLL_STATE_DRAGGING = 1;
         * public static final int SCROLL_STATE_SETTLING = 2;
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            mScrollState = newState
            // A state change with no recorded movement, such as a tap that starts and ends a drag
            // without moving, is ignored.
            if (offsetX == 0 && offsetY == 0) {
                return
            }
            // Only the return to idle triggers a check; for example a fling whose last onScrolled
            // gave dy=12 posts one SCROLL_EVENT check when it settles, then the deltas reset so
            // the next idle without movement is skipped.
            if (newState == SCROLL_STATE_IDLE) {
                // 停止滚动时重置偏移量
                offsetX = 0
                offsetY = 0
            } else {
                return
            }
            LogUtil.d(TAG, "onScrollStateChanged()")
            visibleCheckHandler?.sendMessage(
                Message().apply {
                    what = MSG_CHECK_VISIBLE
                    obj = ExposeReason.SCROLL_EVENT
                }
            )
        }
    }

    private fun destroyCheckThread() {
        // quitSafely stops the looper once messages already due have been handled, so a message
        // posted just before this call can still run.
        visibleCheckHandlerThread?.quitSafely()
        visibleCheckHandlerThread = null
        visibleCheckHandler = null
    }

    private fun initCheckThread() {
        // Tears down any previous thread so repeated registration leaves only one handler thread
        // running.
        destroyCheckThread()
        visibleCheckHandlerThread = HandlerThread("check-visible-thread").apply {
            start()
        }
        visibleCheckHandlerThread?.let {
            visibleCheckHandler = Handler(it.looper) { msg ->
                val reason = msg.obj as? ExposeReason ?: ExposeReason.UNKNOWN
                when (msg.what) {
                    MSG_CHECK_VISIBLE -> {
                        // The check reads child views, so the background thread only relays the
                        // request to the UI thread.
                        ThreadManager.getInstance().runOnUi {
                            checkRecyclerViewItemVisibility(reason)
                        }
                    }

                    else -> {
                    }
                }
                true
            }
        }
    }

    private fun onRecyclerViewInVisible(reason: ExposeReason) {
        LogUtil.d(TAG, "onRecyclerViewInVisible() | reason=$reason | visibleAdapterIndexs=$visibleAdapterIndexs")
        if (visibleAdapterIndexs.isNotEmpty()) {
            visibleAdapterIndexs.clear()
        }
        // The listener is still called when the set was already empty, so it always gets a hidden
        // signal with the reason.
        onItemVisibleListener?.onListVisibleItemsChange(visibleAdapterIndexs, reason)
    }

    fun checkRecyclerViewItemVisibility(reason: ExposeReason) {
        val start = System.currentTimeMillis()
        val timeStamp = System.currentTimeMillis()
        // 是否没有被覆盖
        ViewUtils.isViewCovered(this, 90)
        visibleAdapterIndexs.clear()
        val count = childCount
        var outScreenItemCount = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            val positionInLayout = getChildAdapterPosition(child)
            // NO_POSITION (-1) means the child has no adapter position yet, for example while a
            // layout pass is pending; such children are skipped.
            if (positionInLayout == -1) {
                outScreenItemCount++
                if (outScreenItemCount == childCount) {
                    // 所有子View均未取到adapter位置，延迟重新检测
                    ThreadManager.getInstance().runOnUiDelayed(
                        {
                            visibleCheckHandler?.sendMessage(
                                Message().apply {
                                    what = MSG_CHECK_VISIBLE
                                }
                            )
                        },
                        50
                    )
                }
                continue
            }
            // Children are judged one by one; a positioned child below the threshold is left out,
            // so the set ends holding only children that pass isInScreen.
            val isShow = child.isInScreen(itemVisiblePercent)
            if (isShow) {
                visibleAdapterIndexs.add(positionInLayout)
            } else {
                visibleAdapterIndexs.remove(positionInLayout)
            }
        }
        val cost = System.currentTimeMillis() - start

        LogUtil.d(TAG, "checkRecyclerViewItemVisibility() | visibleAdapterIndexs=$visibleAdapterIndexs | reason=$reason | end check cost=$cost")
        // The listener is notified after every check, even if the set did not change.
        onItemVisibleListener?.onListVisibleItemsChange(visibleAdapterIndexs, reason)
    }

    /**
     * RecyclerView被添加到窗口
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onAttachedToWindow()")
        // Does nothing unless the handler thread exists, which after registration it does until
        // onDetachedFromWindow destroys it.
        visibleCheckHandler?.sendMessage(
            Message().apply {
                what = MSG_CHECK_VISIBLE
                obj = ExposeReason.ATTACHED_TO_WINDOW
            }
        )
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onChildAttachedToWindow() | child=$child")
        // The message is posted only after 50 ms, so the check runs a little after the child was
        // attached, not at once.
        ThreadManager.getInstance().runOnUiDelayed(
            {
                visibleCheckHandler?.sendMessage(
                    Message().apply {
                        what = MSG_CHECK_VISIBLE
                        obj = ExposeReason.CHILD_ATTACHED_TO_WINDOW
                    }
                )
            },
            50
        )
    }

    /**
     * 子View被移出窗口
     */
    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onChildDetachedFromWindow() | child=$child")
        visibleCheckHandler?.sendMessage(
            Message().apply {
                what = MSG_CHECK_VISIBLE
                obj = ExposeReason.CHILD_DETACHED_FROM_WINDOW
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onDetachedFromWindow()")
        // The scroll listener and handler thread are released here; only onItemVisibilityChange
        // adds them back.
        removeOnScrollListener(scrollListener)
        // Posted before the thread is destroyed, so this last check can still run through the
        // quitSafely shutdown.
        visibleCheckHandler?.sendMessage(
            Message().apply {
                what = MSG_CHECK_VISIBLE
                obj = ExposeReason.DETACHED_FROM_WINDOW
            }
        )
        destroyCheckThread()
    }

    /**
     * 使用前需要先调用onItemVisibilityChange()
     * @param isSupportWindowFocusMonitor 是否支持监听页面离开无焦点
     */
    fun onItemVisibilityChange(
        percent: Float = 0.5f,
        isSupportWindowFocusMonitor: Boolean = false,
        callback: OnItemVisibleListener
    ) {
        itemVisiblePercent = percent
        onItemVisibleListener = callback
        this.isSupportWindowFocusMonitor = isSupportWindowFocusMonitor
        isNeedCheckVisible = true
        // Removing before adding keeps the listener from being registered twice when this method
        // is called again.
        removeOnScrollListener(scrollListener)
        addOnScrollListener(scrollListener)
        initCheckThread()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onVisibilityChanged() | changedView=$changedView | visibility=$visibility")
        // Any state other than VISIBLE, meaning INVISIBLE or GONE, clears the set at once instead
        // of running a check.
        if (android.view.View.VISIBLE == visibility) {
            visibleCheckHandler?.sendMessage(
                Message().apply {
                    what = MSG_CHECK_VISIBLE
                    obj = ExposeReason.VISIBILITY_CHANGED
                }
            )
        } else {
            onRecyclerViewInVisible(ExposeReason.VISIBILITY_CHANGED)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (isNeedCheckVisible.not()) {
            return
        }
        LogUtil.d(TAG, "onWindowFocusChanged() | isSupportWindowFocusMonitor=$isSupportWindowFocusMonitor")
        if (isSupportWindowFocusMonitor) {
            // Gaining focus runs a full check; losing it clears the set and notifies right away.
            if (hasWindowFocus) {
                visibleCheckHandler?.sendMessage(
                    Message().apply {
                        what = MSG_CHECK_VISIBLE
                        obj = ExposeReason.WINDOW_FOCUS_CHANGED
                    }
                )
            } else {
                onRecyclerViewInVisible(ExposeReason.WINDOW_FOCUS_CHANGED)
            }
        }
    }
}
