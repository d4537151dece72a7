package com.cydelix.meeting.pool.video

import com.cydelix.meeting.pool.ViewInstance

/** The outcome of starting the video of one view instance (VideoService.startViewVideo). */
abstract class VideoEventsObserver(private val viewInstance: ViewInstance?) {
    fun getViewInstance(): ViewInstance? = viewInstance

    open fun onViewSuccess(instanceId: Long) {}

    open fun onSessionError(instanceId: Long, errorCode: String, msg: String) {}

    open fun onChannelAuthError(instanceId: Long) {}
}
