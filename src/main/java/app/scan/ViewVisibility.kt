/*
 * Hides four meeting control views; each change is posted to the view's message queue, so it runs
 * on the UI thread after pending work.
 */
package app.scan

import android.view.View
import cn.norvavio.yun.meetingsdk.R

/**
 * 隐藏会议页面上的控制按钮
 */
object ViewVisibility {

    fun hideControls(view: View?) {
        if (view == null) return
        setViewVisible(view, R.id.mci_apply, false)
        setViewVisible(view, R.id.mci_right, false)
        setViewVisible(view, R.id.mci_open_camera, false)
        setViewVisible(view, R.id.mci_mute_micro, false)
    }

    fun setViewVisible(view: View, viewId: Int, visible: Boolean) {
        view.post {
            val target = view.findViewById<View?>(viewId)
            // Ids not found under the view are skipped silently.
            target?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
