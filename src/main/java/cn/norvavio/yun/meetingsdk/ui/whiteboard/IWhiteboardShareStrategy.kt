/*
 * Contract for starting, stopping and querying whether a whiteboard share is active.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import android.content.Context

/**
 * 白板共享策略。
 */
interface IWhiteboardShareStrategy {
    fun isSharing(): Boolean
    fun startShare(context: Context, config: WhiteboardConfig)
    fun stopShare()
}
