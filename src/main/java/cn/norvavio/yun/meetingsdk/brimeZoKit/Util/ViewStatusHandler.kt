/*
 * Switches the visibility of child views found by id inside a container, choosing the ids by
 * device type and by CommonApp.isXy. Each change is queued with View.post, so it runs later on the
 * container's message queue rather than during the call. An id that is absent from the container
 * is skipped without error. Hidden views are set to GONE, so they also give up their layout space.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.Util

import android.view.View
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

class ViewStatusHandler {
    companion object {
        private fun postSetVisible(view: View, viewId: Int, isVisible: Boolean) {
            view.post {
                setViewVisible(view, viewId, isVisible)
            }
        }

        private fun setViewVisible(view: View, viewId: Int, isVisible: Boolean) {
            // A null from findViewById, meaning the id is not in this container, makes the change
            // a no-op.
            view.findViewById<View>(viewId)?.run {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }

        /**
         * 根据设备类型设置各控件布局
         */
        fun applyDeviceLayout(container: View?) {
            // A null container posts nothing.
            container ?: return
            // On a pad, X6, k8, Ac and Yb are always hidden, while fi and l8 are hidden when isXy
            // is true and shown otherwise. Other devices hide only jb and T7 and leave the pad ids
            // untouched.
            if (MeetingSDKApp.getInstance().isPad) {
                postSetVisible(container, R.id.X6, false)
                postSetVisible(container, R.id.k8, false)
                if (CommonApp.isXy()) {
                    postSetVisible(container, R.id.fi, false)
                    postSetVisible(container, R.id.l8, false)
                } else {
                    postSetVisible(container, R.id.fi, true)
                    postSetVisible(container, R.id.l8, true)
                }
                postSetVisible(container, R.id.Ac, false)
                postSetVisible(container, R.id.Yb, false)
            } else {
                postSetVisible(container, R.id.jb, false)
                postSetVisible(container, R.id.T7, false)
            }
        }

        /**
         * 隐藏不需要的控件
         */
        fun hideExtraViews(container: View?) {
            // The same four ids are hidden on every device type.
            container ?: return
            postSetVisible(container, R.id.P8, false)
            postSetVisible(container, R.id.b9, false)
            postSetVisible(container, R.id.X8, false)
            postSetVisible(container, R.id.W8, false)
        }
    }
}
