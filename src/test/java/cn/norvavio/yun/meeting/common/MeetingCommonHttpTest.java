/*
 * Tests MeetingCommonHttpManager against a local HTTP server that the "meeting" host is pointed at
 * through the private-deployment map. startServer registers paths that answer a success envelope
 * and a business-error envelope, and records the headers and query the client sent. The tests send
 * GETs through the manager, wait for the callback by polling the main looper with await, and check
 * the parsed bean, the failure code and message, or the recorded request. stopServer clears the
 * shared privatization state so later tests start from the defaults.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.update.CheckUpdateInfo;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingCommonHttpTest {

    /**
     * The type the envelope's data object is parsed into; its name field receives "name".
     */
    public static class MeetingInfo {
        public String name;
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence atomic references.
     */
    private final AtomicReference<String> seenHeaders = new AtomicReference<>();
    private final AtomicReference<String> seenQuery = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Stand-in meeting service: answers the v2 envelope and notes what the client sent.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/meeting/info", exchange -> {
            // Records the app-name and User-Agent headers joined by "|", so one string holds both.
            seenHeaders.set(exchange.getRequestHeaders().getFirst("x-kso-app-name") + "|"
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            seenQuery.set(exchange.getRequestURI().getQuery());
            // A success envelope: code 0 with the bean under data.
            byte[] body = "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"Weekly\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length must match the bytes written, or the client could read a truncated body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/api/v1/meeting/locked", exchange -> {
            // A 200 reply whose envelope has code 101 and a message, so the client sees a business
            // error rather than an HTTP error.
            byte[] body = "{\"code\":101,\"msg\":\"locked\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/api/v3/app/version", exchange -> {
            seenQuery.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"code\":0,\"data\":{\"version\":\"2.05.100\",\"upgrade_level\":1,\"is_gray\":false}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Started before the client is set up, so the port is known when the host map is filled.
        server.start();
        AppUtil.init(RuntimeEnvironment.getApplication());
        // The private-deployment setting points the "meeting" host at the stand-in server.
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getAddress().getPort() + "/", false, ""));
        // The manager is set up after the map entry is added, so its requests go to this server.
        MeetingCommonHttpManager.getInstance().init();
    }

    @After
    public void stopServer() {
        // Stops at once, then clears the map and turns privatization off, because both live in
        // shared singletons that other tests also use.
        server.stop(0);
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
        CommonApp.INSTANCE.setPrivatization(false);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time so posted
     * callbacks run; it asserts nothing, so callers' checks fail if nothing arrived.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A GET through the interceptors reaches the configured host and comes back parsed. */
    @Test
    public void getParsesTheDataOfTheServerAnswer() throws Exception {
        AtomicReference<MeetingInfo> answer = new AtomicReference<>();
        // The parameter map becomes the query, e.g. id 7 gives "id=7".
        MeetingCommonHttpManager.getInstance().get("/api/v1/meeting/info", Collections.singletonMap("id", 7),
                null, new HttpCallback<MeetingInfo>() {
                    @Override
                    public void onSucceed(int what, MeetingInfo response) {
                        answer.set(response);
                    }
                }, this);
        await(answer);
        assertEquals("Weekly", answer.get().name);
        assertTrue(seenHeaders.get(), seenHeaders.get().startsWith("android-woa|"));
        // The query must hold both the caller's id=7 and the supports parameter the client adds.
        assertTrue(seenQuery.get(), seenQuery.get().contains("id=7") && seenQuery.get().contains("supports="));
    }

    /** A business error code in the envelope ends in onFailed with the server's code and message. */
    @Test
    public void businessErrorCodeGoesToOnFailed() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        // No parameters are sent; only the failure callback is overridden.
        MeetingCommonHttpManager.getInstance().get("/api/v1/meeting/locked", null, null,
                new HttpCallback<MeetingInfo>() {
                    @Override
                    public void onFailed(int what, int errorCode, String errorMsg) {
                        failure.set(errorCode + ":" + errorMsg);
                    }
                }, this);
        await(failure);
        // The envelope's code 101 and message "locked" arrive as "101:locked".
        assertEquals("101:locked", failure.get());
    }

    /** In a private deployment only the configured hosts are cookie domains. */
    @Test
    public void privateDeploymentUsesOnlyTheConfiguredDomains() {
        CommonApp.INSTANCE.setPrivatization(true);
        List<String> domains = HttpConstant.Domain.getDomainSet(true);
        assertEquals(Collections.singletonList("127.0.0.1"), domains);
        CommonApp.INSTANCE.setPrivatization(false);
        // With privatization off, the configured host still comes first, and the public meeting
        // domain is also listed.
        List<String> publicDomains = HttpConstant.Domain.getDomainSet(true);
        assertEquals("127.0.0.1", publicDomains.get(0));
        assertTrue(publicDomains.contains(HttpConstant.Domain.MEETING_DOMAIN));
    }
}
