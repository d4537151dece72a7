package cn.norvavio.yun.meetingsdk.ui.detail.viewholder

import android.content.res.Configuration
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder

/**
 * Detail-screen holder contract: extends the multi-screen lifecycle with configuration,
 * orientation and data-refresh hooks.
 */
interface IDetailViewHolder : MultiScreenViewHolder {
    override fun onViewCreated(vm: Any?)
    override fun onDestroy()
    override fun onFragmentBackPressed(): Boolean
    fun onConfigurationChanged(newConfig: Configuration)
    fun handleScreenChange(isLandScape: Boolean)
    fun refreshData()
}
