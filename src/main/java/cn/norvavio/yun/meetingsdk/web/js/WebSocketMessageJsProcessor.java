package cn.norvavio.yun.meetingsdk.web.js;

/** Meeting websocket messages as the meeting page receives them. */
public class WebSocketMessageJsProcessor {

    /**
     * One call per message: its command or event name and the parsed message. A listener overrides
     * the kinds it handles (MeetingTopViewModel handles none) and ignores the others.
     */
    public interface WebSocketMessageCallback {
        default void WebSocketMessageCallback_request(String command, Object data) {
        }

        default void WebSocketMessageCallback_response(String command, Object data) {
        }

        default void WebSocketMessageCallback_notification(String event, Object data) {
        }
    }
}
