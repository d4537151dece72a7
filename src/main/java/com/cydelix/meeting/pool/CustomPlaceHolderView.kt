/*
 * Placeholder media tile that uses its own layout, ignores pull gestures and touches, and shows or
 * hides an attendee tip. The tip is re-checked when the view is attached to a window and after
 * each config update.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.AppResources

/**
 * desc: 占位视图
 */
open class CustomPlaceHolderView(context: Context) : BaseMediaView(context) {

    override fun onPullUp() {
        // default do nothing
    }

    override fun onPullDown() {
        // do nothing
    }

    override fun provideContentLayout(): Int {
        return AppResources.layout.gnet_layout_custom_place_holder
    }

    /**
     * 根据参会人配置判断是否显示提示视图
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTip()
    }

    override fun updateConfig() {
        super.updateConfig()
        updateTip()
    }

    private fun updateTip() {
        val viewInstance = viewInstance
        val customData = viewInstance?.customData
        // True only when customData is non-null, enableAttendee is set and the nested
        // attendeeInfo.enable is exactly true; a null anywhere in the chain gives false, so the
        // tip is hidden.
        val show =
            customData != null && customData.enableAttendee && customData.customData?.attendeeInfo?.enable == true
        val attendTip = findViewById<View?>(AppResources.id.gnet_custom_place_hold_attend)
        // Skips the visibility change and the log when the tip already matches the wanted state.
        if (attendTip != null && (attendTip.visibility == VISIBLE) == show) {
            return
        }
        findViewById<View?>(AppResources.id.gnet_custom_place_hold_attend)?.setVisibility(if (show) VISIBLE else GONE)
        LogUtil.i("CustomPlaceHolderView", "updateTip enable " + show)
    }

    /**
     * Returning false leaves touches unconsumed so they reach the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

}
