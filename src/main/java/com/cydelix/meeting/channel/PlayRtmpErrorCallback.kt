/*
 * Handles the RTMP play result code: zero shows the parent-channel-stopped state, and any other
 * code is logged and retries the switch to channel 2.
 */
package com.cydelix.meeting.channel

import com.sellelor.common.utils.LogUtil

/**
 * <p>
 *   播放RTMP失败回调
 * </p>
 *
 * 
 */
internal class PlayRtmpErrorCallback(private val service: LiveChannelService) : (Int) -> Unit {
    override fun invoke(error: Int) {
        if (error == 0) {
            service.showParentChannelStop()
        } else {
            LogUtil.i("LiveChannel", "retry change to channel 2")
            service.changeToChannel2(true)
        }
    }
}
