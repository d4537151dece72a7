/*
 * Sends one GET request through HttpRequest to a local StandInServer that knows a single account.
 * It checks that the response reaches the callback with status 200, the request's what tag and a
 * JSON body. A fresh server on a free port is started before and stopped after each test, so port
 * and accounts never carry over between tests. The request completes asynchronously, so the test
 * blocks on a latch that either callback releases.
 */
package cn.norvavio.yun.meetingbase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meetingbase.net.http.HttpRequest;
import cn.norvavio.yun.meetingbase.net.http.HttpResponseParser;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * Replaced for each test by startServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the real port is read later with getPort.
        server = new StandInServer(0).start();
        // Registers the only account the verify call below can succeed with.
        server.addAccount("ann@example.org", "s3cret", "Ann");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void getRequestHandsTheServerAnswerToTheCallback() throws Exception {
        AppUtil.init(RuntimeEnvironment.getApplication());
        // AppUtil is set up before HttpRequest.init, which is given null here.
        HttpRequest.init(null);
        // Count of one: onSucceed or onFailed releases it, so a failure ends the wait early but
        // leaves answer null.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("account", "ann@example.org");
        params.put("password", "s3cret");
        // Both params go out with the GET request, and what(3) is a caller tag that must come back
        // unchanged on the response.
        new HttpRequest.Builder().get()
                .url("http://127.0.0.1:" + server.getPort() + "/api/v3/account/verify")
                .params(params)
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

        // Ten seconds bounds the wait; false means neither callback ran.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        HttpResponse response = answer.get();
        assertEquals(200, response.getCode());
        assertEquals(3, response.getWhat());
        JsonObject json = HttpResponseParser.parseJson(response.getContent(), JsonObject.class);
        assertEquals("ok", json.get("result").getAsString());
        // Only the ssid's length of 32 characters is checked, not its value.
        assertEquals(32, json.get("ssid").getAsString().length());
    }
}
