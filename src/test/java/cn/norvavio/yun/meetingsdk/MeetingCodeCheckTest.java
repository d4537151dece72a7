package cn.norvavio.yun.meetingsdk;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

/** Job 2: a meeting code is checked against the meeting service's simple-info lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingCodeCheckTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Stand-in meeting service: only meeting 123456789 exists.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v3/meeting/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/api/v3/meeting/123456789/simple_info");
            String json = known
                    ? "{\"code\":0,\"msg\":\"\",\"data\":{\"access_code\":\"123456789\",\"meeting_title\":\"Weekly\"}}"
                    : "{\"code\":40004,\"msg\":\"not found\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppUtil.init(RuntimeEnvironment.getApplication());
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getAddress().getPort() + "/", false, ""));
        MeetingCommonHttpManager.getInstance().init();
    }

    @After
    public void stopServer() {
        server.stop(0);
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }

    private String check(String code) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        ApiServer.getInstance().getMeetingSimpleInfoNew(code,
                new MeetingCodeCheckCallback((c, errorCode, msg) -> result.set(c + "|" + errorCode + "|" + msg)), this);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void knownCodePassesAndUnknownCodeIsRefused() throws Exception {
        assertEquals("0|0|", check("123456789"));
        String refused = check("999");
        assertEquals("-1008|40004", refused.substring(0, refused.lastIndexOf('|')));
    }
}
