package cn.norvavio.yun.meetingsdk.speech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import standin.SpeechRoutes;
import standin.StandInServer;

/** The stand-in server for the speech tests, reached through the app's own private-deployment hosts. */
final class SpeechTestServer {
    final StandInServer server;
    final SpeechRoutes routes;

    SpeechTestServer() throws Exception {
        server = new StandInServer(0).start();
        routes = SpeechRoutes.of(server);
        AppUtil.init(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting", new PrivatizationConfigBean(base, false, ""));
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("account", new PrivatizationConfigBean(base, false, ""));
        MeetingCommonHttpManager.getInstance().init();
    }

    /** Registers an account and logs it in on the stand-in server; the app's cookie setting carries its wps_sid. */
    String logIn(String name) throws Exception {
        server.addAccount(name, "pw", name);
        String ssid = field(call("/api/v3/account/verify", "account=" + name + "&password=pw", null), "ssid");
        String sid = field(call("/api/v3/app/login", "ssid=" + ssid, null), "wps_sid");
        MeetingCommonHttpManager.getInstance().setCookie("wps_sid", sid);
        return sid;
    }

    /** A POST straight to the stand-in server, as another client (the web page, another device) would send it. */
    String call(String path, String form, String wpsSid) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        if (wpsSid != null) c.setRequestProperty("Cookie", "wps_sid=" + wpsSid);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    void stop() {
        server.stop();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (at most 5 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
