/*
 * A FrameLayout that passes its attach, detach and visibility events to an ExposeMonitorViewImp,
 * so the monitor can decide when this item counts as exposed. The monitor reports that through the
 * callback set with setExposeCallback. It is built with ExposeParam(0, 80), the same argument
 * order as ExposeConstraintItemView's exposeRatio and listCorveredRatio. initParams supplies a
 * position lookup that is used only in the printed log lines. Window-focus events are passed on
 * only when isSupportWindowFocusMonitor is true.
 */
package cn.norvavio.yun.meeting.common.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeMonitorCallback
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeMonitorViewImp
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeParam

/**
 * 支持item曝光检测的view
 */
open class ExposeCommonItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attr, defStyleAttr) {
    private var onGetPosition: (() -> Int)? = null
    private var isSupportWindowFocusMonitor = false

    private val exposeMonitorViewImp: ExposeMonitorViewImp =
        ExposeMonitorViewImp(this, ExposeParam(0, 80))


    /**
     * The owner, possibly null, is handed to the monitor unchanged.
     */
    fun addLifecycleObserver(lifecycleOwner : LifecycleOwner?){
        exposeMonitorViewImp?.addLifecycleObserver(lifecycleOwner)
    }

    /**
     * The lambda runs on every logged event, so it must be safe to call whenever the view is
     * attached, detached or changes visibility. Before this is called, the logs print null.
     */
    fun initParams(onGetPosition: () -> Int) {
        this.onGetPosition = onGetPosition
    }

    /**
     * super runs first, so the view is fully attached before the monitor is told.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        println("=========ExposeCommonItemView#onAttachedToWindow position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        println("=========ExposeCommonItemView#onDetachedFromWindow position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp?.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        println("=========ExposeCommonItemView#onVisibilityChanged position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp?.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if(isSupportWindowFocusMonitor) {
            println("=========ExposeCommonItemView#onWindowFocusChanged position=${this.onGetPosition?.invoke()}")
            exposeMonitorViewImp?.onWindowFocusChanged(hasWindowFocus)
        }
    }

    fun setExposeCallback(exposeCallback: ExposeMonitorCallback){
        exposeMonitorViewImp?.setExposeCallback(exposeCallback)
    }

    /**
     * Sets the monitor's exposed flag directly from outside, rather than waiting for it to detect
     * exposure itself.
     */
    fun setExposeState(isExposed: Boolean) {
        exposeMonitorViewImp?.setExposeState(isExposed)
    }
}
