/*
 * Contract for the meeting-detail screen's view holders: besides the MultiScreenViewHolder
 * lifecycle, each implementation must handle configuration and orientation changes and reload its
 * data on request.
 */
package cn.norvavio.yun.meetingsdk.ui.detail.viewholder

import android.content.res.Configuration
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder
import cn.norvavio.yun.meetingsdk.ui.detail.DetailViewModel

interface IDetailViewHolder : MultiScreenViewHolder<DetailViewModel?> {
    override fun onViewCreated(vm: DetailViewModel?)
    override fun onDestroy()
    override fun onFragmentBackPressed(): Boolean
    fun onConfigurationChanged(newConfig: Configuration?)
    fun handleScreenChange(isLandScape: Boolean)
    fun refreshData()
}
