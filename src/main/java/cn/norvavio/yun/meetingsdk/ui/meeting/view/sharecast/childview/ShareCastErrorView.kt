package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * Error panel of the share-cast page: the reason the cast failed and a retry button. The view is
 * built when it is added to its container, from the engine's activity.
 */
class ShareCastErrorView(private val engine: IMeetingEngine?, private val onRetry: () -> Unit) {

    private var rootView: View? = null
    private var tvReason: TextView? = null

    fun addToContainer(container: ViewGroup?) {
        val activity = engine?.activity ?: return
        container ?: return
        val view = LayoutInflater.from(activity)
            .inflate(MeetingSdkResources.layout.meetingsdk_share_cast_error_view, container, false)
        tvReason = view.findViewById(MeetingSdkResources.id.tv_share_cast_error_reason)
        view.findViewById<View>(MeetingSdkResources.id.tv_share_cast_error_retry)?.setOnClickListener { onRetry() }
        container.addView(view)
        rootView = view
    }

    fun setTipsReason(reason: String) {
        tvReason?.text = reason
    }
}
