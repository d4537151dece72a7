package cn.norvavio.yun.meetingsdk.bean.chatcall;

/**
 * EventBus event of the call websocket: a named notification ("chat.call.accept",
 * "wss.connect.success", ...) with its value.
 */
public class CallNotifyBean<T> {

    public String event;
    public T data;

    public CallNotifyBean(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "CallNotifyBean{event='" + event + "', data=" + data + '}';
    }
}
