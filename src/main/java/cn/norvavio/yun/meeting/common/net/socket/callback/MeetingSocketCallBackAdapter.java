package cn.norvavio.yun.meeting.common.net.socket.callback;

/**
 * One listener of a meeting websocket: each kind of socket event goes to the adapter its getter
 * returns; null means the listener ignores that kind.
 */
public class MeetingSocketCallBackAdapter implements IMSCallBack {
    public MSBaseCallBackAdapter getMSBaseCallBack() {
        return null;
    }

    public MSBaseCommonCallbackAdapter getMSCommonCallBack() {
        return null;
    }

    public MSNotifyCallBackAdapter getMSNotifyCallBack() {
        return null;
    }

    public MSRequestCallBackAdapter getMSRequestCallBack() {
        return null;
    }

    public MSResponseCallBackAdapter getMSResponseCallBack() {
        return null;
    }
}
