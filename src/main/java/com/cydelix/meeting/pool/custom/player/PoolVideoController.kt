/*
 * Gives the pool video player a custom control layout, suppresses the network warning and turns
 * off screen rotation once the base controller has built its views.
 */
package com.cydelix.meeting.pool.custom.player

import android.content.Context
import com.cydelix.tangmeeting.AppResources
import com.yc.video.controller.BaseVideoController

class PoolVideoController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = AppResources.layout.gnet_layout_custom_video_player_control

    override fun showNetWarning(): Boolean = false

    private fun initConfig() {
        //禁用屏幕旋转
        setEnableOrientation(false)
    }

    override fun initView(context: Context?) {
        super.initView(context)
        initConfig()
    }

    override fun destroy() {

    }
}
