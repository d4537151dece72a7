/*
 * Contract of an exposure monitor that its host view drives, optionally tied to a lifecycle owner.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

import android.view.View
import androidx.lifecycle.LifecycleOwner

/** 曝光监听器：由宿主 View 把自身的窗口、可见性与焦点事件转交给它。 */
interface IExposeMonitorView {
    /**
     * The owner is nullable, so implementations must also work without a lifecycle to follow.
     */
    fun addLifecycleObserver(lifecycleOwner: LifecycleOwner?)

    fun onAttachedToWindow()

    fun onDetachedFromWindow()

    fun onVisibilityChanged(changedView: View, visibility: Int)

    fun onWindowFocusChanged(hasWindowFocus: Boolean)
}
