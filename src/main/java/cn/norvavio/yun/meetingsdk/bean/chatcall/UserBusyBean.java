package cn.norvavio.yun.meetingsdk.bean.chatcall;

import java.io.Serializable;

/** One entry of the busy-check answer ({@link CheckBusyResult}); no caller reads its fields yet. */
public class UserBusyBean implements Serializable {
}
