package cn.norvavio.yun.meeting.common.net.socket.constant;

/** Base of the websocket event-name tables (SocketMIEvent); the names themselves live in the subclasses. */
public class SocketEvent {
}
