/*
 * Ties one live-channel tool item to the shared LiveChannelViewModel. The item receives each new
 * channel value while the delegate's lifecycle is active, and clicking the item opens the channel
 * dialog.
 */
package com.cydelix.degelate

import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.ILiveChannelItem
import com.cydelix.meeting.channel.LiveChannelViewModel

/**
 * 直播频道按钮
 */
class LiveChannelItemViewDelegate(private val toolItem: ILiveChannelItem) : BaseViewDelegate() {

    private val liveChannelViewModel: LiveChannelViewModel by lazy {
        getViewModel(LiveChannelViewModel::class.java)
    }

    override fun onBind() {

        // Passing this as the owner scopes the updates to the delegate's lifecycle.
        liveChannelViewModel.liveChannelLiveData.observe(this, {
            toolItem.onLiveChannelChanged(it)
        })

        toolItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // Falls back to context when no activity is bound.
                liveChannelViewModel.showLiveChannelDialog(getBoundActivity() ?: context)
            }
        })
    }
}
