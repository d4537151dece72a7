package cn.norvavio.yun.meetingsdk.bean.chatcall;

/**
 * State of a one-to-one or group call. Code compares states by declaration order (a call only moves
 * forward: ringing, connecting, connected), so the order is part of the contract.
 */
public enum CallState {
    IDLE,
    PRE_CALLING,
    CALLING,
    CALL_CONNECTING,
    CALL_CONNECTED,
    SHARE_CAST
}
