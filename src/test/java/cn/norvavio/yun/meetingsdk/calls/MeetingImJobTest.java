package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingsdk.imkit.IMClientManager;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

/**
 * Job 7: the meeting's chat connects its room through the IM service. The IM core (the native NTP
 * SDK) is not in this process, so the service reports the room as not connected and the chat stays
 * not ready.
 */
@Config(instrumentedPackages = "sandbox.calls_im")
public class MeetingImJobTest extends CallsJobBase {

    @Test
    public void connectingTheRoomWithoutAnImCoreReportsItNotConnected() throws Exception {
        bindable(ChatImServerService.class);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        IMClientManager im = IMClientManager.getInstance();
        im.init(app, new MeetingData());
        im.setLoginUserId("7");
        im.setConnectStatusListener(status -> statuses.add(status.code));
        IMRoomInfoBean room = new IMRoomInfoBean();
        room.appKey = "meeting-im";
        room.chatID = "chat-123456789";
        room.wpsUserId = "7";

        im.connectRoom(room);
        until(() -> !statuses.isEmpty());

        assertEquals(IMConnectStatus.DISCONNECTED, (int) statuses.get(0));
        assertFalse(im.isReady());
    }
}
