package cn.norvavio.yun.meetingsdk.bean.chatcall;

import java.util.List;

/**
 * State of the current call that ChatCallStatusViewModel holds: direction (0 in, 1 out, as
 * StartChatCallHelper.CallParams.inOrOut), call type (0 single chat, 1 group chat, 2 single chat in
 * a meeting, as CallParams.chatCallType), the remote users and the call state.
 */
public class CallStatusData {

    private int inOrOutCall;
    private int callTYpe;
    private List<KMeetingCallUser> remoteUsers;
    private CallState callState;
    /** What last changed: "call_state_change" once a call state is set. */
    private String eventName;

    public CallStatusData() {
    }

    public CallStatusData(int inOrOutCall, int callTYpe, List<KMeetingCallUser> remoteUsers) {
        this.inOrOutCall = inOrOutCall;
        this.callTYpe = callTYpe;
        this.remoteUsers = remoteUsers;
    }

    public int getInOrOutCall() {
        return inOrOutCall;
    }

    public int getCallTYpe() {
        return callTYpe;
    }

    public List<KMeetingCallUser> getRemoteUsers() {
        return remoteUsers;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
        this.eventName = "call_state_change";
    }

    public String getEventName() {
        return eventName;
    }

    /** A group chat call (type 1) is the only one with more than one remote side. */
    public boolean isSingleCall() {
        return callTYpe != 1;
    }

    @Override
    public String toString() {
        return "CallStatusData{inOrOutCall=" + inOrOutCall + ", callTYpe=" + callTYpe
                + ", remoteUsers=" + remoteUsers + ", callState=" + callState + '}';
    }
}
