/*
 * Declares what a history view holder must support: the MultiScreenViewHolder lifecycle plus
 * screen-change and configuration-change hooks, all bound to HistoryViewModel.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.content.res.Configuration
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewHolder

interface IHistoryViewHolder : MultiScreenViewHolder<HistoryViewModel?> {
    override fun onFragmentBackPressed(): Boolean
    override fun onDestroy()
    override fun onViewCreated(view: HistoryViewModel?)

    fun handleScreenChange(isOpen: Boolean)

    fun onConfigurationChanged(newConfig: Configuration)
}
