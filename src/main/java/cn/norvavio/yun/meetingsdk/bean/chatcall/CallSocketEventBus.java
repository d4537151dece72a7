package cn.norvavio.yun.meetingsdk.bean.chatcall;

/**
 * EventBus event of the call websocket's connection: opened, closed, failed or a message, with the
 * close code, reasons or message text in Data.
 */
public class CallSocketEventBus {

    public String event;
    public Data data;

    public CallSocketEventBus() {
    }

    public CallSocketEventBus(String event) {
        this.event = event;
    }

    public static class Data {
        public int closeCode;
        public String closeReason;
        public String failReason;
        public String message;
    }

    @Override
    public String toString() {
        return "CallSocketEventBus{event='" + event + "'}";
    }
}
