package call;

import java.util.HashMap;

import app.meeting.websocket.MeetingWebsocketApi;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.MeetingWSSCtrl;

/**
 * The call commands on the meeting socket: accepting or refusing an invitation is a command of
 * its own (sent only while connected); refusing, cancelling or hanging up a call closes the
 * meeting with that scene. Nothing is sent without a socket.
 */
public final class CallActions {
    private CallActions() {
    }

    public static void acceptCall(MeetingWSSCtrl ctrl) {
        send(ctrl, "user.single.chat.agree");
    }

    public static void acceptGroupCall(MeetingWSSCtrl ctrl) {
        send(ctrl, "user.invite.agree");
    }

    public static void refuseGroupCall(MeetingWSSCtrl ctrl) {
        send(ctrl, "user.invite.refuse");
    }

    public static void refuseCall(MeetingWSSCtrl ctrl) {
        cancelCallReason(ctrl, Constant.ChatCallCloseScene.Refuse);
    }

    public static void cancelCall(MeetingWSSCtrl ctrl) {
        cancelCallReason(ctrl, Constant.ChatCallCloseScene.Cancel);
    }

    public static void hangUpCall(MeetingWSSCtrl ctrl) {
        cancelCallReason(ctrl, Constant.ChatCallCloseScene.Normal);
    }

    public static void cancelCallReason(MeetingWSSCtrl ctrl, Constant.ChatCallCloseScene scene) {
        MeetingWebsocketApi api = ctrl.getWebsocketApiHelper();
        if (api != null) {
            api.requestMeetingCloseWithScene(scene.code, ctrl.getMeetingData().accessCode, ctrl.getLocalUserId());
        }
    }

    private static void send(MeetingWSSCtrl ctrl, String command) {
        MeetingWebsocketApi api = ctrl.getWebsocketApiHelper();
        if (api == null || !api.isConnected()) {
            return;
        }
        RequestCommonCommand<HashMap<String, Object>> request = new RequestIdCommonCommand<>();
        request.command = command;
        request.args = new HashMap<>();
        api.sendCommand(request);
    }
}
