package cn.norvavio.yun.meetingsdk.bean;

/** How an attempt to enter a meeting ended, as reported to the host in {@link EnterMeetingStateBean}. */
public enum EnterMeetingState {
    SUCCESS,
    FAIL,
    BLOCK,
    WAIT
}
