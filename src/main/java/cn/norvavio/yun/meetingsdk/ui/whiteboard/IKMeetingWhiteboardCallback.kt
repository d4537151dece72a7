/*
 * Whiteboard event hooks with empty default bodies, so implementers override only the events they
 * need.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import androidx.annotation.Keep

/**
 * 白板事件对外回调。
 */
@Keep
interface IKMeetingWhiteboardCallback {
    fun onWhiteboardStart(boardId: String) {}

    fun onWhiteboardStop(boardId: String) {}

    fun onWhiteboardExport(boardId: String, base64Png: String) {}
}
