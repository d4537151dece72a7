package com.cydelix.service

import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView

/**
 * One bridge per WhiteBoardMediaView, created when the float window shows type 4.
 */
internal class WhiteBoardJsBridge(
    private val view: WhiteBoardMediaView,
    private val service: FloatViewService
) {
}
