/*
 * Contract for the share-cast select screen's view holders: they bind to ShareCastSelectViewModel
 * and react to configuration changes and pad/phone layout switches.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.content.res.Configuration

import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder

interface IShareCastSelectViewHolder : MultiScreenViewHolder<ShareCastSelectViewModel?> {

    /**
     * 设备配置变化
     */
    fun onConfigurationChanged(newConfig: Configuration?)

    /**
     * 平板与手机之间的切换
     */
    fun handleScreenChange(isPad: Boolean)
}
