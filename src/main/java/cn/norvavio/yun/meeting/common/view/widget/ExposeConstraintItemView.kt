/*
 * The ConstraintLayout version of the exposure-monitored item. It reads the exposure ratio, the
 * covered ratio and the window-focus flag from XML attributes, then builds its
 * ExposeMonitorViewImp from them. Lifecycle, visibility and optional focus events are passed to
 * the monitor, the same way as in ExposeCommonItemView. The monitor is created only when an
 * AttributeSet is given, so this view must be inflated from XML. Otherwise the first forwarded
 * call, such as onAttachedToWindow, throws UninitializedPropertyAccessException.
 */
package cn.norvavio.yun.meeting.common.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeMonitorCallback
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeMonitorViewImp
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeParam

class ExposeConstraintItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attr, defStyleAttr) {
    private var onGetPosition: (() -> Int)? = null
    private var isSupportWindowFocusMonitor = false
    init {
        if(null != attr) {
            context.obtainStyledAttributes(
                attr,
                R_2.styleable.meetingcommon_ExposeConstraintItemView
            ).run {
                // The defaults here are 0 exposure and 100 covered; ExposeCommonItemView uses 80
                // as its second value instead.
                val exposeRatio = getInt(
                    R_2.styleable.meetingcommon_ExposeConstraintItemView_meetingcommon_ExposeConstraintItemView_expose_ratio,
                    0
                )
                val listCorveredRatio = getInt(
                    R_2.styleable.meetingcommon_ExposeConstraintItemView_meetingcommon_ExposeConstraintItemView_list_corvered_ratio,
                    100
                )
                // Defaults to false, so onWindowFocusChanged does nothing for the monitor unless
                // the layout sets this attribute to true.
                isSupportWindowFocusMonitor = getBoolean(
                    R_2.styleable.meetingcommon_ExposeConstraintItemView_meetingcommon_ExposeConstraintItemView_support_window_focus_monitor,
                    false
                )

                // All the values are already copied into locals, so the TypedArray can be recycled
                // before the monitor is built.
                recycle()
                // Inside run, this is the TypedArray, so the view has to be named with a qualified
                // this.
                exposeMonitorViewImp = ExposeMonitorViewImp(this@ExposeConstraintItemView, ExposeParam(exposeRatio, listCorveredRatio))
            }
        }
    }

    private lateinit var exposeMonitorViewImp: ExposeMonitorViewImp

    fun addLifecycleObserver(lifecycleOwner : LifecycleOwner?){
        exposeMonitorViewImp.addLifecycleObserver(lifecycleOwner)
    }

    fun initParams(onGetPosition: () -> Int) {
        this.onGetPosition = onGetPosition
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        println("=========ExposeConstraintItemView#onAttachedToWindow position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        println("=========ExposeConstraintItemView#onDetachedFromWindow position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        println("=========ExposeConstraintItemView#onVisibilityChanged position=${this.onGetPosition?.invoke()}")
        exposeMonitorViewImp.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if(isSupportWindowFocusMonitor) {
            println("=========ExposeConstraintItemView#onWindowFocusChanged position=${this.onGetPosition?.invoke()}")
            exposeMonitorViewImp.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * This only logs; window visibility changes are not passed to the monitor.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        println("=========ExposeConstraintItemView#onWindowVisibilityChanged visibility=${visibility}")
    }

    /**
     * The callback must be set after inflation, because the monitor does not exist until init has
     * read the attributes.
     */
    fun setExposeCallback(exposeCallback: ExposeMonitorCallback){
        exposeMonitorViewImp.setExposeCallback(exposeCallback)
    }

    fun setExposeState(isExposed: Boolean) {
        exposeMonitorViewImp.setExposeState(isExposed)
    }
}
