/*
 * Base tip carrying a context, a TIP_TYPE type and an id; tips are short unless overridden.
 */
package com.cydelix.meeting.pool.tip

import android.content.Context

abstract class ShowTipAction(
    val context: Context?,
    val type: Int,
    val id: Long = System.currentTimeMillis()
) : IShowTipAction {
    override fun isShowShort(): Boolean = true

    object TIP_TYPE {
        const val AUDIO = 0
        const val VIDEO = 1
        const val SHARE = 2
        const val CHANGE_AUDIO = 3
        const val LIVE_RECORD = 4
        const val LIVE_STATUS = 5

        // 视频批注
        const val VIDEO_ANNOTATION = 6

        // 直播频道修改提示语
        const val LIVE_CHANNEL = 7

        // AI字幕
        const val AI_SUBTITLE = 8
    }
}
