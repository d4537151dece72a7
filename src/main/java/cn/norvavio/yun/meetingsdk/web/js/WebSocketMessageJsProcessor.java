package cn.norvavio.yun.meetingsdk.web.js;

/** Meeting websocket messages as the meeting page receives them. */
public class WebSocketMessageJsProcessor {

    /** One call per message: its command or event name and the parsed message. */
    public interface WebSocketMessageCallback {
        void WebSocketMessageCallback_request(String command, Object data);

        void WebSocketMessageCallback_response(String command, Object data);

        void WebSocketMessageCallback_notification(String event, Object data);
    }
}
