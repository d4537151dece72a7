package cn.norvavio.yun.meetingbase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meetingbase.net.http.HttpRequest;
import cn.norvavio.yun.meetingbase.net.http.HttpResponseParser;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A local server that answers with the query it was sent.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/meeting/info", exchange -> {
            byte[] body = ("{\"code\":0,\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getRequestHandsTheServerAnswerToTheCallback() throws Exception {
        AppUtil.init(RuntimeEnvironment.getApplication());
        HttpRequest.init(null);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        new HttpRequest.Builder().get()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/meeting/info")
                .params(Collections.singletonMap("id", 5))
                .what(3)
                .build()
                .request(new IHttpCallback() {
                    @Override
                    public void onFailed(int what, HttpResponse response) {
                        done.countDown();
                    }

                    @Override
                    public void onSucceed(int what, HttpResponse response) {
                        answer.set(response);
                        done.countDown();
                    }

                    @Override
                    public void progress(int what, int progress, long speed, long fileSize) {
                    }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        HttpResponse response = answer.get();
        assertEquals(200, response.getCode());
        assertEquals(3, response.getWhat());
        JsonObject json = HttpResponseParser.parseJson(response.getContent(), JsonObject.class);
        assertEquals("id=5", json.get("query").getAsString());
    }
}
