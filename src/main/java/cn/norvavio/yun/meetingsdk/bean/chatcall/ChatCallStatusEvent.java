/*
 * Event that carries the peer's CallState for a one-to-one IM call, plus an isChatOver flag that
 * the constructor leaves false.
 */
package cn.norvavio.yun.meetingsdk.bean.chatcall;

/**
 * IM单聊点对点通话状态通知，用于通知点对点通话展示
 */
public class ChatCallStatusEvent {

    public CallState callState;//对方坐席状态
    public boolean isChatOver;//默认false

    public ChatCallStatusEvent(CallState status) {
        this.callState = status;
    }

    @Override
    public String toString() {
        return "ChatCallStatusEvent{" +
                "callState=" + callState +
                ", isChatOver=" + isChatOver +
                '}';
    }
}
