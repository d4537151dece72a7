package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingsdk.imkit.IMClientManager;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import standin.NtpImRoutes;

/**
 * The meeting's chat connects its room through the IM service: its NTP core is activated
 * with the room's IM token and connects to the deployment's IM service, and the chat is ready.
 * A token that the IM service refuses leaves the room not connected, as a wrong token.
 */
@Config(instrumentedPackages = "sandbox.calls_im")
public class MeetingImJobTest extends CallsJobBase {
    /** The IM service's socket, one for the class's sandbox like its server. */
    private static NtpImRoutes.Socket im;
    /** The chat keeps its listener weakly. */
    private MeetingConnectStatusListener listener;

    @Test
    public void connectingTheRoomWithItsImTokenMakesTheChatReady() throws Exception {
        List<Integer> statuses = connectRoom(true);
        assertEquals(IMConnectStatus.CONNECTED, (int) statuses.get(statuses.size() - 1));
        assertTrue(IMClientManager.getInstance().isReady());
    }

    @Test
    public void aTokenTheImServiceRefusesLeavesTheRoomNotConnected() throws Exception {
        List<Integer> statuses = connectRoom(false);
        assertEquals(IMConnectStatus.TOKEN_INCORRECT, (int) statuses.get(statuses.size() - 1));
        assertFalse(IMClientManager.getInstance().isReady());
    }

    /** The IM service ends the session as the account logs in on another device (close code 4000): the chat hears it was kicked offline. */
    @Test
    public void anotherLoginEndingTheSessionReachesTheChatAsKickedOffline() throws Exception {
        List<Integer> statuses = connectRoom(true);
        for (org.java_websocket.WebSocket session : im.getConnections()) session.close(4000, "logged in on another device");
        until(() -> statuses.contains(IMConnectStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
        assertFalse(IMClientManager.getInstance().isReady());
    }

    /** Connects the chat to the meeting's room, with the token the IM service issued or a forged one. */
    private List<Integer> connectRoom(boolean issued) throws Exception {
        if (im == null) im = new NtpImRoutes.Socket().begin();
        bindable(ChatImServerService.class);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        IMClientManager client = IMClientManager.getInstance();
        client.init(app, new MeetingData());
        client.setLoginUserId("7");
        listener = status -> statuses.add(status.code);
        client.setConnectStatusListener(listener);
        IMRoomInfoBean room = new IMRoomInfoBean();
        room.appKey = "ntp-im";
        room.chatID = NtpImRoutes.chatOf("123456789").id;
        room.token = issued ? NtpImRoutes.issueToken("7", room.chatID) : "forged";
        client.connectRoom(room);
        until(() -> !statuses.isEmpty() && statuses.get(statuses.size() - 1) != IMConnectStatus.CONNECTING);
        return statuses;
    }

    @After
    public void leaveTheRoom() {
        IMClientManager.getInstance().clearAllData();
    }
}
