package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingWebSocketTest {

    private WebSocketServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop(100);
        }
    }

    /** A notification pushed by the signalling socket reaches the meeting's notify callback, parsed. */
    @Test
    public void hostChangedNotificationReachesTheNotifyCallback() throws Exception {
        // Stand-in signalling server: pushes one "host changed" notification once the client is connected.
        startServer(conn -> conn.send("{\"type\":\"notification\",\"event\":\"meeting.host.changed\","
                + "\"data\":{\"sender\":\"7\",\"old_host_user_id\":\"7\",\"new_host_user_id\":\"9\"}}"));

        CountDownLatch got = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        MSNotifyCallBackAdapter notify = new MSNotifyCallBackAdapter() {
            @Override
            public void notifyHostChanged(NotificationMeetingHostChanged data) {
                result.set(data.event + ":" + data.data.oldHostUserId + "->" + data.data.newHostUserId);
                got.countDown();
            }
        };
        MeetingWebSocketManager manager = new MeetingWebSocketManager();
        manager.createWebSocket("ws://127.0.0.1:" + server.getPort() + "/meeting", new MeetingSocketCallBackAdapter() {
            @Override
            public MSNotifyCallBackAdapter getMSNotifyCallBack() {
                return notify;
            }
        });
        // The manager handles socket events on the main looper: run it until the callback came.
        for (int i = 0; i < 500 && got.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            got.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(manager.isConnect());
        manager.forceCloseWebSocket();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("meeting.host.changed:7->9", result.get());
    }

    /**
     * Leaving and rejoining at once on the same manager (close, then create with the same URL and
     * callback) keeps the new connection: the 500 ms delayed close of the left session must not close it.
     */
    @Test
    public void aQuickRejoinKeepsTheNewConnectionOpenPastTheDelayedClose() throws Exception {
        List<WebSocket> opened = new CopyOnWriteArrayList<>();
        startServer(opened::add);

        String url = "ws://127.0.0.1:" + server.getPort() + "/meeting";
        MeetingSocketCallBackAdapter callback = new MeetingSocketCallBackAdapter() {
        };
        MeetingWebSocketManager manager = new MeetingWebSocketManager();
        manager.createWebSocket(url, callback);
        idleUntil(() -> manager.isConnect() && opened.size() == 1);
        assertTrue(manager.isConnect());

        // Leave (the close is handled on the socket handler), then rejoin at once.
        manager.closeWebSocket(false);
        shadowOf(Looper.getMainLooper()).idle();
        manager.createWebSocket(url, callback);
        idleUntil(() -> manager.isConnect() && opened.size() == 2);
        WebSocket left = opened.get(0), rejoined = opened.get(1);

        // After the 500 ms delay the left session's connection is closed, and only that one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(() -> !left.isOpen());
        assertFalse("the left connection is closed at the server", left.isOpen());
        assertTrue("the rejoined connection is still open at the server", rejoined.isOpen());
        assertTrue("manager still connected after the rejoin", manager.isConnect());
        assertEquals(2, opened.size());
        manager.forceCloseWebSocket();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isConnect());
    }

    /** Starts the stand-in signalling server on a free port; onOpen runs for each connection it accepts. */
    private void startServer(Consumer<WebSocket> onOpen) throws Exception {
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                onOpen.accept(conn);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        server.start();
        for (int i = 0; i < 200 && server.getPort() == 0; i++) {
            Thread.sleep(10);
        }
        AppUtil.init(RuntimeEnvironment.getApplication());
        MeetingCommonHttpManager.getInstance().init();
    }

    /** Runs the main looper, where the manager handles socket events, until the condition holds (10 s at most). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
