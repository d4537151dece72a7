package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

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

    /** Job 3: a notification pushed by the signalling socket reaches the meeting's notify callback, parsed. */
    @Test
    public void hostChangedNotificationReachesTheNotifyCallback() throws Exception {
        // Stand-in signalling server: pushes one "host changed" notification once the client is connected.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                conn.send("{\"type\":\"notification\",\"event\":\"meeting.host.changed\","
                        + "\"data\":{\"sender\":\"7\",\"old_host_user_id\":\"7\",\"new_host_user_id\":\"9\"}}");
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
}
