/*
 * Tests that the captions WebSocket client hands a server-sent transcript sentence to its
 * callback, already parsed. A local WebSocket server on a free port sends one onSentenceEnd
 * message as soon as a client connects. TransWebsocket gets the server's address from the
 * callback's getSocketUrl and then connects. Its onTranscriptResult flattens the parsed data into
 * one string and releases a latch, and the test waits on that latch before checking the string.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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

import cn.norvavio.yun.meeting.common.captions.websocket.CaptionsSocketCallback;
import cn.norvavio.yun.meeting.common.captions.websocket.TransWebsocket;
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptionsSocketTest {

    /**
     * Created by the test and stopped in stopServer.
     */
    private WebSocketServer server;

    @After
    public void stopServer() throws Exception {
        // The server is null when the test failed before creating it.
        if (server != null) {
            // Waits up to 100 ms for the server to close.
            server.stop(100);
        }
    }

    /** A sentence pushed by the transcription socket reaches the captions callback, parsed. */
    @Test
    public void transcriptSentenceReachesTheCaptionsCallback() throws Exception {
        // Stand-in transcription service: sends one finished sentence once the client is connected.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // Sent on connect, so the client gets the sentence without first sending anything.
                conn.send("{\"type\":\"onSentenceEnd\",\"data\":{\"sn\":3,\"uid\":\"42\",\"bg\":1200,\"text\":\"hello\",\"fr\":\"cn\"}}");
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
        // start() binds on a background thread; port 0 lets the system pick a free port.
        server.start();
        // Polls up to 200 times at 10 ms, about 2 seconds, until a real port is known, because the
        // socket URL needs it.
        for (int i = 0; i < 200 && server.getPort() == 0; i++) {
            Thread.sleep(10);
        }
        // The app utilities and the shared HTTP manager are set up before the socket is created.
        AppUtil.init(RuntimeEnvironment.getApplication());
        MeetingCommonHttpManager.getInstance().init();

        // Released by the callback, which runs on the socket's thread, not the test thread.
        CountDownLatch got = new CountDownLatch(1);
        // Carries the callback's string across threads to the test.
        AtomicReference<String> result = new AtomicReference<>();
        TransWebsocket socket = new TransWebsocket();
        socket.setCallback(new CaptionsSocketCallback() {
            @Override
            public String getSocketUrl() {
                return "ws://127.0.0.1:" + server.getPort() + "/transcript";
            }

            @Override
            public boolean isCaptionsEnable() {
                return true;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onTranscriptResult(String event, TranscriptResultData data) {
                // Flattens event, sn, uid and text into one string, e.g. onSentenceEnd, 3, "42"
                // and "hello" give "onSentenceEnd:3:42:hello".
                result.set(event + ":" + data.getData().getSn() + ":" + data.getData().getUid() + ":" + data.getData().getText());
                got.countDown();
            }

            @Override
            public void onTranscriptWssReady() {
            }
        });
        socket.create("auth-1", true);
        // The result of await is ignored; on a 10-second timeout the string is still null and the
        // assertion below fails.
        got.await(10, TimeUnit.SECONDS);
        // The socket is closed before the assertion, so a failed assertion does not leave it open.
        socket.forceClose();
        assertEquals("onSentenceEnd:3:42:hello", result.get());
    }
}
