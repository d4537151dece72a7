/*
 * Narrows the WebSocket message callback to a meeting-specific type that adds no methods of its
 * own.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket;

import cn.norvavio.yun.meetingsdk.web.js.WebSocketMessageJsProcessor;

public interface IMeetingWSSCtrlCallBack
        extends WebSocketMessageJsProcessor.WebSocketMessageCallback {
}
