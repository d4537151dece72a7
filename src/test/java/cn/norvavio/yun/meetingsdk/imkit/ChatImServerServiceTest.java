/*
 * Tests the chat service end to end in one process. The first test points the meeting deployment
 * entry at a local HTTP server, seeds an IM chat with two posts, creates the service and registers
 * its binder. It then drives IMClientManager through the history callback, login user, init and
 * connectRoom, polling the main looper until the manager reports ready and status 202. After that
 * it sends two messages and checks their order on the server and in the local list. The second
 * test binds through IChatIMServer and checks that a send before any room gives -1 and that onBind
 * returns null after unbind.
 */
package cn.norvavio.yun.meetingsdk.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.NtpImRoutes;
import standin.StandInServer;

/**
 * The meeting chat (IMClientManager, as MeetingIMCtrl.startIMService starts it)
 * binds ChatImServerService and talks to its NTP delegate over IChatIMServer. The delegate's NTP
 * core connects to the deployment's IM service with the room's token and, once configured, hands
 * the room's history to the chat (202).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.im.chatservice")
public class ChatImServerServiceTest {

    /**
     * Calls onBind directly and registers the binder with the shadow application, so a later
     * bindService for this component receives this binder without starting a real service.
     */
    private IBinder bindable(Application app, ServiceController<ChatImServerService> service) {
        Intent intent = new Intent(app, ChatImServerService.class);
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatImServerService.class), binder);
        return binder;
    }

    @Test
    public void meetingChatBindsTheServiceWhichConnectsTheRoomAndLoadsItsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take a free port, which getPort reads back for the deployment
        // URL.
        StandInServer server = new StandInServer(0).start();
        NtpImRoutes.Socket im = new NtpImRoutes.Socket().begin();
        // The deployment map entry for meeting sends the client's HTTP calls to the local server;
        // the bean's other values are false and empty.
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting", new PrivatizationConfigBean("http://127.0.0.1:" + server.getPort() + "/", false, ""));
        try {
            // The chat id for access code 123456789 ties together the seeded posts, the room and
            // the token below.
            String chat = NtpImRoutes.chatOf("123456789").id;
            NtpImRoutes.post(chat, "u2", "c1", "before you came");
            NtpImRoutes.post(chat, "u2", "c2", "welcome");
            ServiceController<ChatImServerService> service = Robolectric.buildService(ChatImServerService.class).create();
            // Registered before init so that any bind the manager starts is answered with this
            // service's binder.
            bindable(app, service);

            CountDownLatch history = new CountDownLatch(1);
            NotifyCallback<Integer> loaded = new NotifyCallback<Integer>() {
                // Only status 202 opens the latch; any other success status leaves the count at
                // one, and failures are ignored.
                @Override public void success(Integer status) { if (status == 202) history.countDown(); }
                @Override public void failed(String msg) { }
            };
            IMClientManager manager = IMClientManager.getInstance();
            // The history callback is set before connectRoom so it is in place when the room's
            // history arrives.
            manager.setHistoryCallback(loaded);
            manager.setLoginUserId("u1");
            manager.init(app, new MeetingData());
            IMRoomInfoBean room = new IMRoomInfoBean();
            room.appKey = "ntp-im";
            room.chatID = chat;
            // The token is issued for u1, the login user set above, in this chat.
            room.token = NtpImRoutes.issueToken("u1", chat);
            manager.connectRoom(room);
            // Up to 250 rounds of a looper drain plus a 20 ms wait, about five seconds, looping
            // while either the history latch is still closed or the manager is not ready.
            for (int i = 0; i < 250 && (history.getCount() > 0 || !manager.isReady()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                history.await(20, TimeUnit.MILLISECONDS);
            }

            assertTrue(manager.isReady());
            assertEquals(0, history.getCount());
            List<String> texts = new ArrayList<>();
            // Messages of CENTER position type are skipped, so only the other messages' contents
            // are compared.
            for (ChatMessageBean m : manager.getChatMessages()) if (m.messageType != ChatMessageBean.MsgPositionType.CENTER) texts.add(m.content);
            assertEquals(Arrays.asList("before you came", "welcome"), texts);

            // Two quick sends reach the room and the sender's own list in the order they were sent.
            int shown = manager.getChatMessages().size();
            manager.sendMessage("first");
            manager.sendMessage("second");
            // Loops until two more entries appear in the local list, again capped at 250 rounds of
            // 20 ms.
            for (int i = 0; i < 250 && manager.getChatMessages().size() < shown + 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            List<String> sent = new ArrayList<>();
            // The server's message list gives the order in which the sends arrived.
            for (NtpImRoutes.Msg m : NtpImRoutes.CHATS.get(chat).messages) sent.add(m.text);
            assertEquals(Arrays.asList("before you came", "welcome", "first", "second"), sent);
            texts.clear();
            for (ChatMessageBean m : manager.getChatMessages()) if (m.messageType != ChatMessageBean.MsgPositionType.CENTER) texts.add(m.content);
            // The local list, without its CENTER entries, must match the server's order exactly.
            assertEquals(sent, texts);
        } finally {
            // Runs even when an assert fails: the singleton manager is cleared, then the IM socket
            // and the HTTP server are stopped.
            IMClientManager.getInstance().clearAllData();
            im.end();
            server.stop();
        }
    }

    /** A send before the room is configured fails with -1; after the last unbind the service hands out no delegate. */
    @Test
    public void sendBeforeTheRoomIsConfiguredFailsAndUnbindDropsTheDelegate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ChatImServerService> service = Robolectric.buildService(ChatImServerService.class).create();
        // asInterface wraps the in-process binder, so the test talks to the service through the
        // same interface a client would use.
        IChatIMServer server = IChatIMServer.Stub.asInterface(bindable(app, service));
        List<Integer> sendStatuses = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch failed = new CountDownLatch(1);
        server.registerCallback(new IChatIMClient.Stub() {
            @Override public void onConnectStatus(int status) { }
            @Override public void onError(int errorCode) { }
            @Override public void onReceived(ChatMessage message) { }
            // Only onSendStatus records anything; the other callbacks stay empty because this test
            // checks a single send.
            @Override public void onSendStatus(int status) { sendStatuses.add(status); failed.countDown(); }
            @Override public void onTokenWillExpire() { }
            @Override public void onReceivedMessages(List<ChatMessage> messages, int errorCode) { }
            @Override public void onSendSuccess(ChatMessage message) { }
            @Override public void onStatus(int status) { }
            @Override public void clearUnreadCountSuccess() { }
            @Override public void receiveUnReadCount(int count) { }
        });
        server.sendMessage("hello");
        // Waits up to five seconds for the first send status.
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // A list of exactly one -1 shows the send was answered once, as a failure.
        assertEquals(Collections.singletonList(-1), sendStatuses);

        Intent intent = new Intent(app, ChatImServerService.class);
        // Called directly on the service, as the system would once this test's only client leaves.
        service.get().onUnbind(intent);
        assertNull(service.get().onBind(intent));
    }
}
