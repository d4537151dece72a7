package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 直播频道按钮
 */
interface ILiveChannelItem : IBaseClickItem {
    /** The channel type held by LiveChannelViewModel's live data. */
    fun onLiveChannelChanged(channelType: Int)
}
