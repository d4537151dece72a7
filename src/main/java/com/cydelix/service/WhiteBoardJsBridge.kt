/*
 * Implements CommentJsBridge callbacks for a WhiteBoardMediaView, using colours taken from
 * FloatViewService.
 */
package com.cydelix.service

import android.webkit.WebView

import com.cydelix.comment.util.WebApi
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView

class WhiteBoardJsBridge(val view: WhiteBoardMediaView, val service: FloatViewService) : CommentJsBridge {
    /**
     * When loaded, sends setCanvasAttr a JSON object with color and shade read from
     * whiteboardService.
     */
    override fun loaded() {
        view.callJsHandler(
            WebApi.setCanvasAttr,
            "{\"color\":\"${service.whiteboardService.backgroundColor}\",\"shade\":\"${service.whiteboardService.backgroundShade}\"}"
        )
    }

    override fun onWhiteBoardContentChanged(webView: WebView) {
    }
}
