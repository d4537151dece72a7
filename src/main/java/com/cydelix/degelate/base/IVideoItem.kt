/*
 * Clickable item that receives video state updates: on, off or no authority.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

interface IVideoItem : IBaseClickItem {
    fun onVideoStateChanged(videoState: VideoState)
}
