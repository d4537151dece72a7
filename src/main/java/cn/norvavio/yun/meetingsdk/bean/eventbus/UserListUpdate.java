package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Event-bus signal that the meeting's user list changed; subscribers re-read it themselves. */
public class UserListUpdate {
}
