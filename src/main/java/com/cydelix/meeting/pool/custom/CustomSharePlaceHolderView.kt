/*
 * Placeholder shown while waiting for a share. On attach it calls startLoad and fills the tv_tip
 * text, and updateConfig refreshes the same text. When viewInstance has a user, the tip names that
 * user, with an empty name if userName is null. Otherwise a generic waiting message is shown.
 */
package com.cydelix.meeting.pool.custom

import android.content.Context
import android.widget.TextView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.tangmeeting.R

/**
 * 等待共享时的占位视图
 */
class CustomSharePlaceHolderView(context: Context) : BaseMediaView(context) {

    override fun provideContentLayout() = R.layout.gnet_layout_custom_share_place_holder

    private fun initTip() {
        val tip = if (viewInstance?.user != null) {
            val userName = viewInstance?.user?.userName ?: ""
            context.getString(R.string.gnet_custom_layout_wait_share_has_user, userName)
        } else {
            context.getString(R.string.gnet_custom_layout_wait_share)
        }

        findViewById<TextView>(R.id.tv_tip).text = tip
    }

    override fun onPullDown() {
    }

    override fun onPullUp() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
        initTip()
    }

    override fun updateConfig() {
        super.updateConfig()
        initTip()
    }

}
