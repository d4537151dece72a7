package com.cydelix.degelate.base

/**
 * 直播状态
 */
interface ILiveStatusView {
    /** The live status value of LiveViewModel.getLiveStatus. */
    fun onLiveStatusChanged(liveStatus: Long)

    fun onLiveRoleChanged(isHost: Boolean)
}
