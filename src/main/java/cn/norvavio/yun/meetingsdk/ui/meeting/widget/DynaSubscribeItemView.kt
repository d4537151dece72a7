/*
 * A list item view that reports when its bound user becomes visible or hidden, passing each event
 * to ExposeItemViewManager with that user and its position. bindData must set the user first,
 * because events that arrive with no user are ignored. On a pad, exposure tracking is never
 * installed, and the attach, detach, visibility and focus hooks skip the base class, though the
 * visibility listener still fires.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.view.widget.ExposeCommonItemView
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeInfo
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeItemViewManager
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeMonitorCallback
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeReason
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

abstract class DynaSubscribeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposeCommonItemView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "DynaSubscribeItemView"
    }

    var mItemData: CombUser?=null
    var mPosition: Int = 0

    abstract fun isSubscribe(): Boolean

    interface VisibleChangeListener {
        fun onVisibilityChanged(changedView: View, visibility: Int)
    }

    private var visibleChangeListener : VisibleChangeListener?=null

    open fun setVisibleChangeListener(visibleChangeListener: VisibleChangeListener?) {
        this.visibleChangeListener = visibleChangeListener
    }

    /**
     * isSubscribe() is called while the base constructor runs, before subclass properties are
     * initialised, so an override must not depend on them. The callback is installed once, at
     * construction; a later change in isSubscribe() or device type has no effect.
     */
    init {
        if (!MeetingSDKApp.getInstance().isPad() && isSubscribe()) {
            this.setExposeCallback(object : ExposeMonitorCallback {
                override fun onExpose(exposeInfo: ExposeInfo) {
                    // Copies the mutable property to a local so that the null check and the use
                    // see the same value.
                    val itemData = mItemData
                    if (itemData != null) {
                        LogUtil.d(
                            TAG,
                            "onExpose | reason = " + exposeInfo.reason + "  uid = " + itemData.combUserUniqueKey + "  name = " + itemData.name
                        )
                        ExposeItemViewManager.getInstance()
                            .onUserExpose(exposeInfo, itemData, mPosition)
                    }
                }

                override fun onUnExpose(exposeInfo: ExposeInfo) {
                    val itemData = mItemData
                    if (itemData != null) {
                        LogUtil.d(
                            TAG,
                            "onUnExpose | reason = " + exposeInfo.reason + "  uid = " + itemData.combUserUniqueKey + "  name = " + itemData.name
                        )
                        // Covered-list events are logged but not forwarded, so the manager is not
                        // told of un-exposure while the list is covered.
                        if (exposeInfo.reason != ExposeReason.LIST_COVERED) {
                            ExposeItemViewManager.getInstance()
                                .onUserUnExpose(exposeInfo, itemData, mPosition)
                        }
                    }
                }
            })
        }
    }

    /**
     * Only stores the user and position; exposure events read them when they fire, so rebinding a
     * recycled view redirects later reports.
     */
    fun bindData(data: CombUser?, position: Int) {
        mItemData = data
        mPosition = position
    }

    /**
     * On a pad, the base class never sees attach or detach.
     */
    override fun onAttachedToWindow() {
        if (!MeetingSDKApp.getInstance().isPad()) {
            super.onAttachedToWindow()
        }
    }

    override fun onDetachedFromWindow() {
        if (!MeetingSDKApp.getInstance().isPad()) {
            super.onDetachedFromWindow()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (!MeetingSDKApp.getInstance().isPad()) {
            super.onVisibilityChanged(changedView, visibility)
        }
        // The listener is called on every device type, after any base handling.
        visibleChangeListener?.onVisibilityChanged(changedView,visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (!MeetingSDKApp.getInstance().isPad()) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }
}
