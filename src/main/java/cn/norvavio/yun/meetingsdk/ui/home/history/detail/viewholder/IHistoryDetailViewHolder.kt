/*
 * Defines the view holder contract for history detail: it adds configuration-change and pad/phone
 * switch hooks to the base lifecycle calls, typed to HistoryDetailViewModel.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.detail.viewholder

import android.content.res.Configuration
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.HistoryDetailViewModel

interface IHistoryDetailViewHolder : MultiScreenViewHolder<HistoryDetailViewModel?> {
    override fun onViewCreated(view: HistoryDetailViewModel?)
    fun onConfigurationChanged(newConfig: Configuration?)
    override fun onFragmentBackPressed(): Boolean
    override fun onDestroy()
    /**
     * Receives the new pad flag after the device class changes.
     */
    fun handleScreenChange(isPad: Boolean)
}
