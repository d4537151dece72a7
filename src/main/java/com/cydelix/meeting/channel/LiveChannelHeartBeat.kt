/*
 * Runs one heartbeat: it reads the live channel info and reacts to its push status, and does
 * nothing when the info is null.
 */
package com.cydelix.meeting.channel

/**
 * <p>
 *   直播频道心跳拉流
 * </p>
 *
 * 
 */
internal suspend fun liveChannelHeartBeat(service: LiveChannelService) {
    service.getLiveChannelInfo()?.let {
        if (it.pushStatus == 0) {
            // 直播断流
            if (service.hasRender) {
                service.showParentChannelStop()
            }
        } else {
            // Only a change from a stored status of 0 to a nonzero status switches back to channel
            // 2, not every live beat.
            if (service.parentLivePushStatus == 0) {
                // 直播恢复
                service.changeToChannel2(true)
            }
        }
        service.parentLivePushStatus = it.pushStatus
    }
}
