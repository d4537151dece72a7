package cn.norvavio.yun.meeting.common.net.socket.constant;

/** Base of the websocket command-name tables (SocketMICommand); the names themselves live in the subclasses. */
public class SocketCommand {
}
