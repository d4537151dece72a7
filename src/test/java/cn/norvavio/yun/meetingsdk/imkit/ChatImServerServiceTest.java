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

import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer;
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.util.ArrayList;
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

/**
 * Issue 21, job 4: the meeting chat (IMClientManager, as MeetingIMCtrl.startIMService starts it)
 * binds ChatImServerService and talks to its NTP delegate over IChatIMServer. The native IM core
 * (libntpsdk) is not here, so no core client is set: the delegate tells every client that the
 * link is down and refuses sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.im.chatservice")
public class ChatImServerServiceTest {

    private IBinder bindable(Application app, ServiceController<ChatImServerService> service) {
        Intent intent = new Intent(app, ChatImServerService.class);
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatImServerService.class), binder);
        return binder;
    }

    @Test
    public void meetingChatBindsTheServiceWhichReportsTheMissingCoreAsDisconnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ChatImServerService> service = Robolectric.buildService(ChatImServerService.class).create();
        bindable(app, service);

        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch changed = new CountDownLatch(1);
        MeetingConnectStatusListener listener = status -> {
            statuses.add(status.code);
            changed.countDown();
        };
        IMClientManager manager = IMClientManager.getInstance();
        manager.setConnectStatusListener(listener);
        manager.setLoginUserId("u1");
        manager.init(app, new MeetingData());
        IMRoomInfoBean room = new IMRoomInfoBean();
        room.appKey = "key1";
        room.chatID = "chat1";
        manager.connectRoom(room);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(changed.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(IMConnectStatus.DISCONNECTED), statuses);
        assertFalse(manager.isReady());
    }

    /** Without a core a send fails with -1; after the last unbind the service hands out no delegate. */
    @Test
    public void sendWithoutCoreFailsAndUnbindDropsTheDelegate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ChatImServerService> service = Robolectric.buildService(ChatImServerService.class).create();
        IChatIMServer server = IChatIMServer.Stub.asInterface(bindable(app, service));
        List<Integer> sendStatuses = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch failed = new CountDownLatch(1);
        server.registerCallback(new IChatIMClient.Stub() {
            @Override public void onConnectStatus(int status) { }
            @Override public void onError(int errorCode) { }
            @Override public void onReceived(ChatMessage message) { }
            @Override public void onSendStatus(int status) { sendStatuses.add(status); failed.countDown(); }
            @Override public void onTokenWillExpire() { }
            @Override public void onReceivedMessages(List<ChatMessage> messages, int errorCode) { }
            @Override public void onSendSuccess(ChatMessage message) { }
            @Override public void onStatus(int status) { }
            @Override public void clearUnreadCountSuccess() { }
            @Override public void receiveUnReadCount(int count) { }
        });
        server.sendMessage("hello");
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(-1), sendStatuses);

        Intent intent = new Intent(app, ChatImServerService.class);
        service.get().onUnbind(intent);
        assertNull(service.get().onBind(intent));
    }
}
